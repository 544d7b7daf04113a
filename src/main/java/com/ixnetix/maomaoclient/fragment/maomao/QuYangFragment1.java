/*
 * Lists the client's sampling records page by page, filtered by bill number, a picked date and a
 * fixed status. initRecord reads the filters from the views, requests one page, appends its rows
 * to goodsList and posts a GOODS message. The handler then rebinds the list, sets the footer state
 * and clears the canClick busy flag that initRecord set. Refresh, resume and search reset to page
 * 1 and clear the list first, while onLoad asks for the next page. Typing in the bill field also
 * fetches autocomplete suggestions for it.
 */
package com.ixnetix.maomaoclient.fragment.maomao;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.QuYangAdapter;
import com.ixnetix.maomaoclient.base.BaseFragment;
import com.ixnetix.maomaoclient.base.RecyclerViewScrollListener;
import com.ixnetix.maomaoclient.bean.Bills;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.CustomerCaiYang;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;
import com.ixnetix.maomaoclient.view.AutoSwipeRefreshLayout;
import com.ixnetix.maomaoclient.view.LoadRecyclerView;
import com.ixnetix.maomaoclient.view.MyLinearLayoutManager;
import com.ixnetix.maomaoclient.view.SpacesItemDecoration;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QuYangFragment1 extends BaseFragment implements RecyclerViewScrollListener.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private AutoSwipeRefreshLayout swipeLayout;
    private LoadRecyclerView recyclerView;
    /**
     * 1-based page number sent as began. onLoad advances it, and a failed load of page 2 or later
     * steps it back.
     */
    private int page = 1;
    private int size = 20;
    /**
     * Set to false after a page comes back empty or unparseable, which stops further onLoad
     * requests. onRefresh or a later non-empty response sets it true again.
     */
    private boolean isAbleLoading;
    private ArrayList<CustomerCaiYang.Data> goodsList = new ArrayList<>();

    private AutoCompleteTextView etBill;
    private TextView tvNull;
    private TextView tvTime;
    private TextView tvSearch;

    private QuYangAdapter adapter;
    /**
     * Footer state shared with the adapter. reflashFooterView changes it and pushes it to the
     * adapter again.
     */
    private FooterData footerData;

    /**
     * Read only when the adapter is first created, so later changes do not reach the existing
     * adapter.
     */
    protected boolean isShow = false;
    /**
     * Busy flag. It is false from the start of initRecord until that response is handled, and
     * refresh, search and load-more do nothing while it is false.
     */
    private boolean canClick = true;

    private String billNo = "";
    private String time = "";
    /**
     * Sent as the status filter on every list request.
     */
    protected String status = "0";

    private String userId;
    private String userName;

    /**
     * Message code that both onSuccess branches post to the handler.
     */
    private static int GOODS = 0X01;

    @Override
    protected int initLayout() {
        userId = SharedPreferencesUtil.getString(context, "userId", "");
        userName = SharedPreferencesUtil.getString(context, "userName", "");

        return R.layout.fragment_apply_record;
    }

    @Override
    protected void initView(View view) {
        etBill = view.findViewById(R.id.et_bill);
        tvTime = view.findViewById(R.id.tv_time);
        tvSearch = view.findViewById(R.id.tv_search);
        tvNull = view.findViewById(R.id.tv_null);
        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.goods_recycler_view);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnLoadListener(this);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));

        swipeLayout.autoRefresh();

        tvSearch.setOnClickListener(this);
        tvTime.setOnClickListener(this);

        etBill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change starts a suggestion lookup for the current text. It does not
                // reload the list, which changes only on search, refresh or load-more.
                getBill(s.toString(), etBill);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 whenever the fragment resumes, unless a request is still pending.
        onRefresh();

        LogUtil.e("shuaxin","shuagxinle");
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is in flight, so repeated refresh triggers cannot send
        // overlapping page-1 requests.
        if (canClick) {
            page = 1;
            isAbleLoading = true;
            goodsList.clear();
            initRecord(page, size);
            // Binds the now-empty list at once, so the empty view shows until the handler rebinds
            // the response. The footer is then forced to the load-more prompt, overriding the
            // hidden state setAdapter chose.
            setAdapter();
            swipeLayout.setRefreshing(false);
            reflashFooterView(0);
        }
    }

    /**
     * Runs on the looper of the thread that creates the fragment. After a successful response this
     * is the only place canClick becomes true again, which is why every onSuccess branch posts
     * GOODS.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GOODS) {
                setAdapter();
                canClick = true;
            }
        }
    };

    /**
     * Shows the empty view when goodsList is empty, creates the adapter once and later hands it
     * the same list, then picks the footer state. With 15 rows and isAbleLoading true the footer
     * invites more loading (0). With 7 rows, or after an empty page, it shows complete (2), and
     * with no rows it is hidden (-1). The 10-row threshold is below the page size of 20.
     */
    private void setAdapter() {
        if (goodsList.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
        } else {
            tvNull.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new QuYangAdapter(getActivity(), goodsList, footerData, isShow);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflushList(goodsList);
        }
        if (goodsList != null && goodsList.size() > 0) {
            if (goodsList.size() >= 10 && isAbleLoading) {
                reflashFooterView(0);
            } else {
                reflashFooterView(2);
            }
        } else {
            reflashFooterView(-1);
        }
    }

    /**
     * Maps a flag to footer visibility, progress bar and title: -1 hidden, 0 load-more prompt, 1
     * loading with progress, 2 all loaded. Every listed case clears the recycler's loading flag.
     * An unknown flag changes nothing but still republishes the footer.
     */
    private void reflashFooterView(int flag) {
        switch (flag) {
            case -1: {
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            }
            case 0: {
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(context.getResources().getString(R.string.load_more_before));
                break;
            }
            case 1: {
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            }
            case 2: {
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            }
            default:
                break;
        }
        // Before the first setAdapter there is no adapter, so only footerData changes, and the
        // adapter receives it when it is created.
        if (adapter != null) {
            adapter.reflushFooterData(footerData);
        }
    }

    /**
     * Builds the bill lookup URL from the typed text and runs one asynchronous GET with a new
     * OkHttpClient. Only a non-empty Bills.data list replaces the field's suggestions, and the
     * response that arrives last wins. Failures are only logged, and empty results are ignored.
     */
    private void getBill(String bill, AutoCompleteTextView auto_tidan) {
        String url = MyApp.getServer() + "/app/project/findBills.do?bill=" + Uri.encode(bill);
        LogUtil.e("url_bill", url);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("getUserInformation--fail", "error==" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, so the adapter change below is posted to the
                // UI thread.
                final String res = response.body().string();
                if (res != null && !res.equals("")) {
                    LogUtil.e("OrderCreate--success", res);
                    final Bills bills = JsonUtil.parseJsonToBean(res, Bills.class);
                    if (bills != null && bills.data != null && bills.data.size() != 0) {

                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {//已离开页面
                                    return;
                                }
                                String[] billNos = bills.data.toArray(new String[bills.data.size()]);
                                ArrayAdapter<String> billAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_churuku_autocomplete, billNos);
                                auto_tidan.setAdapter(billAdapter);
                                billAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Requests one page and appends its rows, so callers clear goodsList first when starting over.
     * The bill number and date are read from the views at call time, so a load-more uses whatever
     * filters are shown then.
     */
    private void initRecord(final int began, int size) {
        billNo = etBill.getText().toString().trim();
        time = tvTime.getText().toString().trim();

        // Set before sending. onError sets it back to true directly, and after onSuccess the
        // handler does.
        canClick = false;
        EasyHttp.get(MyApp.getServer() + "/app/client/selectSample.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("began", began + "")
                .params("size", size + "")
                .params("date", time)
                .params("billNo", billNo)
                .params("status", status)
                .params("clientId", userId)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        canClick = true;
                        // Nothing is rolled back for page 1. A failed page 3, for example, sets
                        // page back to 2, so the next onLoad asks for page 3 again.
                        if (began > 1) {
                            //这一页没加载到，下次上拉重新加载
                            page--;
                            reflashFooterView(0);
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        CustomerCaiYang caiYang = JsonUtil.parseJsonToBean(s, CustomerCaiYang.class);
                        // A null parse result, a non-zero status or an empty page all end paging.
                        // isAbleLoading becomes false, the rows already shown stay, and setAdapter
                        // moves the footer to complete.
                        if (caiYang != null && caiYang.status == 0 && caiYang.data.size() != 0) {
                            goodsList.addAll(caiYang.data);
                            isAbleLoading = true;
                            Message msg = Message.obtain();
                            msg.what = GOODS;
                            mHandler.sendMessage(msg);
                        } else {
                            isAbleLoading = false;
                            Message msg = Message.obtain();
                            msg.what = GOODS;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }


    @Override
    public void onLoad() {
        // This uses the same 10-row threshold as setAdapter. The page counter advances only when
        // another page is actually requested, and not while a request is pending.
        if (!canClick) {
            return;
        }
        if (goodsList.size() >= 10 && isAbleLoading) {
            // With 25 rows loaded (20 from page 1, 5 from page 2) and the last page non-empty,
            // page goes from 2 to 3. The footer shows progress until the response rebinds the
            // list.
            page = page + 1;
            initRecord(page, size);
            reflashFooterView(1);
            swipeLayout.setRefreshing(false);
        } else {
            // Too few rows or no more pages, so the footer only shows that everything is loaded.
            reflashFooterView(2);
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_search) {
            // Search starts again from page 1 with the current text and date, unless a request
            // is still pending. The list updates only when the response is handled.
            if (canClick) {
                // isAbleLoading is left as it was. A non-empty response sets it true again.
                page = 1;
                goodsList.clear();
                initRecord(page, size);
            }
        } else if (vId == R.id.tv_time) {
            // The picked date only fills tvTime. It takes effect on the next search, refresh or
            // load-more, each of which reads the field.
            CommonUtil.showDatePicker(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are zero-based, hence the +1. Values are not zero-padded,
                    // so the third month and fifth day are written as year-3-5.
                    tvTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                }
            }, false, false);
        }
    }

}

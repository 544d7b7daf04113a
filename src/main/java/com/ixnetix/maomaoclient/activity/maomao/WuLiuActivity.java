/*
 * Lists a client's WuLiuRecord rows page by page from the findLogistics.do endpoint, filtered by
 * the spinner type and a picked date. Swipe refresh, the search button and end-of-list loading all
 * reach initRecord, which sends an EasyHttp GET. Every success posts RECORDS to mHandler, whose
 * handler runs setAdapter and reopens canClick. The fields page, recordList, isAbleLoading and
 * canClick are shared by these paths, and canClick stays false while a request is pending so
 * refresh and search skip overlapping calls. The send button opens a dialog leading to
 * SendWuLiuActivity1 or SendWuLiuActivity2.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.WuLiuAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.base.RecyclerViewScrollListener;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.WuLiuRecord;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.ClickProxy;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;
import com.ixnetix.maomaoclient.view.AutoSwipeRefreshLayout;
import com.ixnetix.maomaoclient.view.LoadRecyclerView;
import com.ixnetix.maomaoclient.view.MyLinearLayoutManager;
import com.ixnetix.maomaoclient.view.SpacesItemDecoration;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import java.util.ArrayList;

public class WuLiuActivity extends BaseActivity implements RecyclerViewScrollListener.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * One-based page number, sent as-is in the "began" parameter, so page 2 sends began=2 rather
     * than a row offset.
     */
    private int page = 1;
    /**
     * Rows requested per page, sent as "size".
     */
    private int size = 20;
    /**
     * Single footer state object shared with the adapter; reflashFooterView mutates it and then
     * pushes it to the adapter again.
     */
    private FooterData footerData;
    private AutoSwipeRefreshLayout swipeLayout;
    private LoadRecyclerView recyclerView;
    private WuLiuAdapter adapter;
    /**
     * Message code for mHandler; every successful response, whatever its status, is delivered
     * under this code.
     */
    private static int RECORDS = 1;
    private AlertDialog dialog;
    private TextView tvSend;
    private TextView tvSearch;
    /**
     * Set true by a refresh and by a status-0 response with at least one row, false by any other
     * response. onLoad and setAdapter use it to decide whether more pages may exist.
     */
    private boolean isAbleLoading;
    private AppCompatSpinner spType;
    private String userId;
    /**
     * Request gate: cleared when initRecord starts, and set again by onError or by mHandler after
     * setAdapter runs.
     */
    private boolean canClick = true;
    private TextView tvTime;
    private TextView tvNull;
    private ArrayList<WuLiuRecord.Data> recordList = new ArrayList<>();
    /**
     * Filter value from the spinner: "" for position 0, "0" for position 1, "1" for any later
     * position.
     */
    private String type = "";
    /**
     * Copy of tvTime's text taken when each request starts; empty when no date is shown.
     */
    private String time = "";

    @Override
    protected int initLayout() {
        // Stored user id, defaulting to "" when absent; sent as clientId on every request.
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        return R.layout.activity_wuliu;
    }

    @Override
    protected void initView() {
        LinearLayout back = findViewById(R.id.ll_back);
        tvSend = findViewById(R.id.tv_send);
        tvSearch = findViewById(R.id.tv_search);
        spType = findViewById(R.id.sp_type);
        tvTime = findViewById(R.id.tv_time);
        tvNull = findViewById(R.id.tv_null);
        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.goods_recycler_view);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnLoadListener(this);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));
        // Called after footerData is built, since the refresh path writes into footerData through
        // reflashFooterView.
        swipeLayout.autoRefresh();
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, choosing the second entry (position 1) makes the next request send
                // clientLogisticsType=0.
                if (position == 0) {
                    type = "";
                } else if (position == 1) {
                    type = "0";
                } else {
                    type = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                type = "";
            }
        });
        tvSearch.setOnClickListener(new ClickProxy(1000,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进行网络访问或其他操作
                        try {
                            // Pauses 500 ms before checking canClick; a search made while a
                            // request is pending is dropped without notice.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (canClick) {
                            // Unlike onRefresh, this keeps tvTime's date and isAbleLoading, so the
                            // search reloads from page 1 with the current type and date.
                            page = 1;
                            recordList.clear();
                            initRecord(page, size);
                        }
                    }
                }, new ClickProxy.IAgain() {
            @Override
            public void onAgain() {
                Toast.makeText(WuLiuActivity.this, "请勿重复点击", Toast.LENGTH_SHORT).show();
            }
        }));
        back.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvTime.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_send:
                showWuLiuDialog();
                break;
            case R.id.tv_time:
                CommonUtil.showDatePicker(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. There is no zero
                        // padding, so month index 0 and day 5 produce "<year>-1-5".
                        tvTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, false, false);
                break;
        }
    }

    /**
     * Stores the shown dialog in a field so the two option listeners can dismiss it after starting
     * their screen.
     */
    private void showWuLiuDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WuLiuActivity.this);
        View inflate = LayoutInflater.from(WuLiuActivity.this).inflate(R.layout.dialog_wuliu, null);
        LinearLayout llRu = inflate.findViewById(R.id.ll_ru);
        LinearLayout llChu = inflate.findViewById(R.id.ll_chu);
        builder.setView(inflate);
        dialog = builder.show();
        llRu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WuLiuActivity.this, SendWuLiuActivity1.class));
                dialog.dismiss();
            }
        });
        llChu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WuLiuActivity.this, SendWuLiuActivity2.class));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {
        if (canClick) {
            page = 1;
            // Clearing the date before initRecord makes the refresh request send an empty
            // clientLogisticsDate.
            tvTime.setText("");
            isAbleLoading = true;
            recordList.clear();
            initRecord(page, size);
            // The spinner stops and the footer returns to the pull prompt right after the request
            // is sent, without waiting for the response.
            swipeLayout.setRefreshing(false);
            reflashFooterView(0);
        }
    }

    private void setAdapter() {
        // tvNull shows whenever the accumulated list is empty, including after an empty or failed
        // first page.
        if (recordList.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
        } else {
            tvNull.setVisibility(View.GONE);
        }
        // The adapter is built once around recordList and footerData; later calls only pass the
        // list back through reflushList.
        if (adapter == null) {
            adapter = new WuLiuAdapter(this, recordList, footerData);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflushList(recordList);
        }
        if (recordList != null && recordList.size() > 0) {
            // The 10 threshold applies to the whole accumulated list, not the page size. A total
            // of 7 rows gives state 2 (no more data); 20 rows with isAbleLoading true gives state
            // 0.
            if (recordList.size() < 10 || !isAbleLoading) {
                reflashFooterView(2);
            } else {
                reflashFooterView(0);
            }
        } else {
            reflashFooterView(-1);
        }
    }

    /**
     * 加载更多【上拉加载】
     *
     * @param action 0:是上拉提示;1:显示进度条;2:显示"暂无更多数据";-1:不显示
     */
    private void reflashFooterView(int action) {
        // Every state also calls setLoading(false) on the recycler view. The adapter gets the
        // updated footer here only once it exists; before that, setAdapter later passes this same
        // footerData object to the adapter's constructor.
        switch (action) {
            case -1://不显示
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            case 0://上拉提示
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_before));
                break;
            case 1://显示进度条
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            case 2://显示"暂无更多数据"
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
        }
        if (adapter != null) {
            adapter.reflushFooterData(footerData);
        }
    }

    @Override
    public void onLoad() {
        // Uses the same stop rule as setAdapter; otherwise it advances page and shows the progress
        // footer while the next page loads.
        if (recordList.size() < 10 || !isAbleLoading) {
            reflashFooterView(2);
        } else {
            page++;
            initRecord(page, size);
            reflashFooterView(1);
            swipeLayout.setRefreshing(false);
        }
    }


    private void initRecord(final int began, int size) {
        // Blocks refresh and search until this request's error or handler message arrives.
        canClick = false;
        time = tvTime.getText().toString();
        // Each of the three timeouts is 30 s (30 * 1000 ms).
        EasyHttp.get(MyApp.getServer() + "/ixnetix/client/findLogistics.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("began", "" + began)
                .params("size", "" + size)
                .params("clientLogisticsDate", time)
                .params("clientLogisticsType", type)
                .params("clientId", userId)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        canClick = true;
                        // Rolls page back so the next onLoad asks for the same page again: a
                        // failed page 3 leaves page at 2, and the next pull requests 3. A failed
                        // first page leaves page at 1 and the list already cleared.
                        if (began > 1) {
                            //这一页没加载到，下次上拉重新加载
                            page--;
                            reflashFooterView(0);
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String json) {
                        WuLiuRecord record = JsonUtil.parseJsonToBean(json, WuLiuRecord.class);
                        // All four branches post RECORDS. Only status 0 with non-empty data
                        // appends rows and sets isAbleLoading true. An empty page, a non-zero
                        // status or unparsable JSON sets it false, so a non-empty list shows the
                        // no-more footer.
                        if (record != null) {
                            if (record.status == 0) {
                                if (record.data.size() != 0) {
                                    recordList.addAll(record.data);
                                    isAbleLoading = true;
                                    Message message = Message.obtain();
                                    message.what = RECORDS;
                                    mHandler.sendMessage(message);
                                } else {
                                    isAbleLoading = false;
                                    Message message = Message.obtain();
                                    message.what = RECORDS;
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                isAbleLoading = false;
                                Message message = Message.obtain();
                                message.what = RECORDS;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            isAbleLoading = false;
                            Message message = Message.obtain();
                            message.what = RECORDS;
                            mHandler.sendMessage(message);
                        }
                    }
                });

    }

    /**
     * Created as a field with the no-argument constructor, so it binds to the Looper of the thread
     * that constructs the activity, and setAdapter runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECORDS) {
                setAdapter();
                // Requests are re-enabled only after the list and footer are updated.
                canClick = true;
            }
        }
    };
}

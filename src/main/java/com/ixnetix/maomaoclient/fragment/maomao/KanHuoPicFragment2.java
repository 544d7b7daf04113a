/*
 * Displays a paged, pull-to-refresh list of image records for the stored user, sending status "2"
 * together with optional bill-number and date filters read from the fields above the list.
 * onRefresh and the search button start again from page 1 with an empty goodsList, and onLoad
 * requests the next page when ten or more rows are shown and the previous reply brought data. The
 * EasyHttp callback appends each reply to goodsList and sends GOODS to mHandler, whose setAdapter
 * builds or refreshes the adapter, shows or hides the empty text and sets the footer via
 * reflashFooterView. Typing in the bill field runs a separate OkHttp lookup that fills the field's
 * autocomplete list.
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
import com.ixnetix.maomaoclient.adapter.maomao.KanHuoPicAdapter;
import com.ixnetix.maomaoclient.base.BaseFragment;
import com.ixnetix.maomaoclient.base.RecyclerViewScrollListener;
import com.ixnetix.maomaoclient.bean.Bills;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.KanhuoPic;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KanHuoPicFragment2 extends BaseFragment implements RecyclerViewScrollListener.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * What value mHandler matches before calling setAdapter.
     */
    private static int GOODS = 1;
    private AutoSwipeRefreshLayout swipeLayout;
    private LoadRecyclerView recyclerView;
    private KanHuoPicAdapter adapter;
    /**
     * Sent as "began": reset to 1 by refresh and search, increased by onLoad, so after two further
     * pages it is 3 with size 20.
     */
    private int page = 1;
    private int size = 20;
    /**
     * Shared with the adapter, which gets this list object at construction; onSuccess adds to it,
     * refresh and search empty it.
     */
    private ArrayList<KanhuoPic.Data> goodsList = new ArrayList<>();//数据集合
    /**
     * Holds footer visibility, progress and title; reflashFooterView edits it and passes it to the
     * adapter.
     */
    private FooterData footerData;
    private boolean isShow = false;//是否是查看
    /**
     * Set true by onRefresh and by a reply with rows, false by a reply that is empty, unparsable
     * or has non-zero status; paging also requires ten or more rows.
     */
    private boolean isAbleLoading;
    private TextView tvNull;
    private AutoCompleteTextView etBill;//单号
    private TextView tvTime;//时间
    private TextView tvSearch;//搜索
    private String userId;//用户信息
    private String userName;//用户信息
    private String billNo = "";//单号
    private String time = "";//时间

    /**
     * Bound to the Looper of the thread that creates the fragment, since no Looper is given;
     * replies reach setAdapter through this handler.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == GOODS) {//商品数据
                setAdapter();
            }
        }
    };

    @Override
    protected int initLayout() {
        //界面相关初始化
        userId = SharedPreferencesUtil.getString(context, "userId", "");//获取用户信息
        userName = SharedPreferencesUtil.getString(context, "userName", "");
        return R.layout.fragment_apply_record;
    }

    @Override
    protected void initData(Context context) {
        //逻辑相关初始化
    }

    @Override
    protected void initView(View view) {
        etBill = view.findViewById(R.id.et_bill);//单号
        tvTime = view.findViewById(R.id.tv_time);//时间
        tvSearch = view.findViewById(R.id.tv_search);//搜索
        tvNull = view.findViewById(R.id.tv_null);//数据为空
        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.goods_recycler_view);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnLoadListener(this);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));//设置分隔线
        //初始化脚布局类
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));
        swipeLayout.autoRefresh();
        tvSearch.setOnClickListener(this);
        tvTime.setOnClickListener(this);

        // A lookup is sent for every change to the text; older lookups keep running.
        etBill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getBill(s.toString(), etBill);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        page = 1; //重置当前页
        isAbleLoading = true;//重置加载更多
        goodsList.clear();
        initRecord(page, size);
        setAdapter();//更新适配器
        swipeLayout.setRefreshing(false);
        reflashFooterView(0);
    }

    private void setAdapter() {
        //设置列表适配器
        if (goodsList.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
        } else {
            tvNull.setVisibility(View.GONE);
        }
        // Created only once; afterwards the list is handed to reflushList.
        if (adapter == null) {
            adapter = new KanHuoPicAdapter(getActivity(), goodsList, footerData, isShow);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflushList(goodsList);
        }
        if (goodsList != null && goodsList.size() > 0) {
            if (goodsList.size() >= 10 && isAbleLoading) {
                reflashFooterView(0);//可以上拉加载
            } else {
                reflashFooterView(2);//隐藏加载
            }
        } else {
            reflashFooterView(-1);
        }
    }

    private void reflashFooterView(int state) {
        //刷新脚布局
        switch (state) {
            case -1:
                //没有数据状态
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            case 1:
                //加载到最底部的状态
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            case 0:
                //加载上拉加载更多状态
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(context.getResources().getString(R.string.load_more_before));
                break;
            case 2:
                //加载完成，刷新脚布局
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
        }
        // Footer changes made before the adapter exists are kept in footerData, which the adapter
        // receives when constructed.
        if (adapter != null) {
            adapter.reflushFooterData(footerData);
        }
    }

    @Override
    public void onLoad() {
        //上拉加载
        if (goodsList.size() >= 10 && isAbleLoading) {
            page++;//加载下一页
            initRecord(page, size);
            reflashFooterView(1);
            swipeLayout.setRefreshing(false);
        } else {
            reflashFooterView(2);//隐藏加载
        }
    }

    @Override
    public void onClick(View v) {
        // The search branch does not call setAdapter; the view catches up when the reply's GOODS
        // message runs it.
        switch (v.getId()) {
            case R.id.tv_search:
                //搜索
                page = 1;
                goodsList.clear();
                initRecord(page, size);
                break;
            case R.id.tv_time:
                CommonUtil.showDatePicker(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // Month index is 0-based, so 1 is added; no zero padding, so index 10 and
                        // day 1 give "-11-1". This text is the date filter in initRecord.
                        tvTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, false, false);
                break;
        }
    }

    /**
     * 请求单号
     */
    private void getBill(String s, final AutoCompleteTextView auto_tidan) {
        // The typed text is URL-encoded before it goes into the query string.
        String url = MyApp.getServer() + "/shop/project/findBills.do?bill=" + Uri.encode(s);
        LogUtil.e("url_bill", url);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("getUserInformation--fail", "error==" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                if (content != null && !content.equals("")) {//判断单号返回值
                    LogUtil.e("OrderCreate--success", content);
                    final Bills bills = JsonUtil.parseJsonToBean(content, Bills.class);
                    if (bills == null || bills.data.size() == 0) {
                        return;
                    }
                    // Views change only on the UI thread; if the fragment has left its activity
                    // there is no Context for the adapter, so it stops.
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {//已离开页面
                                return;
                            }
                            //将arraylist转换为字符串数组
                            String[] billNos = bills.data.toArray(new String[bills.data.size()]);
                            final ArrayAdapter<String> adatper = new ArrayAdapter<>(getActivity(), R.layout.item_churuku_autocomplete, billNos);
                            auto_tidan.setAdapter(adatper);
                            adatper.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取看货图片列表
     *
     * @param began 开始
     * @param size  大小
     */
    private void initRecord(int began, int size) {
        billNo = etBill.getText().toString().trim();
        time = tvTime.getText().toString().trim();
        EasyHttp.get(MyApp.getServer() + "/shop/client/selectImage.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("began", began + "")
                .params("size", size + "")
                .params("date", time)
                .params("billNo", billNo)
                .params("status", "2")
                .params("clientId", userId)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Shows the error only; without a GOODS message the footer stays as it was
                        // (state 1 after onLoad) and page keeps its new value.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // A failed parse, a non-zero status or no rows all end paging; GOODS is
                        // sent either way so the empty text and footer reflect the result.
                        KanhuoPic result = JsonUtil.parseJsonToBean(s, KanhuoPic.class);
                        if (result != null && result.status == 0 && result.data.size() != 0) {
                            goodsList.addAll(result.data);
                            isAbleLoading = true;
                            Message message = Message.obtain();
                            message.what = GOODS;
                            mHandler.sendMessage(message);
                        } else {
                            isAbleLoading = false;
                            Message message = Message.obtain();
                            message.what = GOODS;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }
}

/*
 * Shows the current client's shuttle records as a paged, pull-to-refresh list, optionally filtered
 * by a date picked in tvTime. Search and refresh reset to page 1 and clear shuttleList, and
 * scrolling to the end asks for the next page. initRecord sends each request with EasyHttp, and
 * its callback appends results to the shared shuttleList. It then posts RECORDS to mHandler, which
 * redraws the list and footer through setAdapter. canClick is cleared while a request is in flight
 * and set again on error or after the redraw; search and refresh are ignored until then.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.JieSongAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.base.RecyclerViewScrollListener;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.JieSongRecord;
import com.ixnetix.maomaoclient.global.MyApp;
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

import java.util.ArrayList;

public class JieSongActivity extends BaseActivity implements RecyclerViewScrollListener.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {


    private TextView tvSend, tvSearch, tvNull;

    private AutoSwipeRefreshLayout swipeLayout;
    private LoadRecyclerView recyclerView;
    private JieSongAdapter adapter;
    private FooterData footerData;

    /**
     * 1-based page number, sent as "began"; onLoad raises it, search and refresh reset it to 1,
     * and a failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * Page size sent to the server; the load-more threshold used in setAdapter and onLoad is 10
     * items, not this value.
     */
    private int size = 20;
    /**
     * Set true by a successful non-empty response and by onRefresh, and set false when a response
     * is empty or has a non-zero status; onLoad fetches another page only while this is true.
     */
    private boolean isAbleLoading;

    private TextView tvTime;

    private String userId;
    private boolean canClick=true;

    private String time = "";

    @Override
    protected int initLayout() {

        // Sent as clientId; LoginActivity stores it on a successful login, and it is "" if nothing
        // was stored.
        userId= SharedPreferencesUtil.getString(this,"userId","");
        return R.layout.activity_jiesong;
    }

    /**
     * Holds every page fetched since the last reset; the adapter is given this same list on each
     * redraw.
     */
    private ArrayList<JieSongRecord.Data> shuttleList =new ArrayList<>();

    @Override
    protected void initView() {

        LinearLayout ll_back = findViewById(R.id.ll_back);
        tvSend = findViewById(R.id.tv_send);
        tvSearch = findViewById(R.id.tv_search);
        tvTime=findViewById(R.id.tv_time);
        tvNull=findViewById(R.id.tv_null);

        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.goods_recycler_view);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnLoadListener(this);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));

        swipeLayout.autoRefresh();


        tvSearch.setOnClickListener(this);
        ll_back.setOnClickListener(this);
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
            case R.id.tv_search:
                // Unlike onRefresh, search keeps the date shown in tvTime, so it reloads page 1
                // with that filter.
                if (canClick) {
                    page = 1;
                    shuttleList.clear();
                    initRecord(page,size);
                }
                break;
            case R.id.tv_send:
                startActivity(new Intent(this, SendJieSongActivity.class));
                break;
            case R.id.tv_time:
                CommonUtil.showDatePicker(JieSongActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // DatePicker months are zero-based, hence +1 (month 0, day 5 gives
                        // "…-1-5"); the date is only displayed here and takes effect on the next
                        // request, which reads tvTime.
                        tvTime.setText(year+"-"+(month+1)+"-"+dayOfMonth);
                    }
                }, false, false);
                break;

        }
    }

    @Override
    public void onRefresh() {

        if (canClick) {
            page = 1;
            // Clearing the date first means pull-to-refresh always loads unfiltered records.
            tvTime.setText("");
            isAbleLoading = true;
            shuttleList.clear();
            initRecord(page, size);
            // This runs on the just-cleared list, before the response is handled, so the empty
            // text shows and setAdapter hides the footer; the next line shows an idle footer again
            // until mHandler redraws.
            setAdapter();
            swipeLayout.setRefreshing(false);
            reflashFooterView(0);
        }

    }

    private void setAdapter() {

        // tvNull is the empty-state text, visible exactly when no records are held.
        if (shuttleList.size() == 0) {

            tvNull.setVisibility(View.VISIBLE);
        } else {
            tvNull.setVisibility(View.GONE);
        }
        // The adapter is built once; later calls hand it the list again instead of replacing it.
        if (adapter == null) {
            adapter = new JieSongAdapter(this, shuttleList, footerData);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflushList(shuttleList);
        }
        if (shuttleList != null && shuttleList.size() > 0) {
            // Offer load-more only if at least 10 rows are held and the last response was
            // non-empty; e.g. 15 rows gives the idle footer (0), and 6 rows gives the complete
            // footer (2).
            if (shuttleList.size() >= 10 && isAbleLoading) {
                reflashFooterView(0);
            } else {
                reflashFooterView(2);
            }
        } else {
            reflashFooterView(-1);
        }
    }

    /**
     * Footer states: -1 hidden, 0 idle "load more", 1 progress bar while loading, 2 "complete";
     * other values only re-push the current footer.
     */
    private void reflashFooterView(int type) {

        switch (type) {
            case -1:
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;

            case 0:
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(context.getResources().getString(R.string.load_more_before));

                break;
            case 1:
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));

                break;
            case 2:
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));

                break;

            default:
                break;
        }
        // Footer changes reach the screen only once the adapter exists.
        if (adapter != null) {
            adapter.reflushFooterData(footerData);
        }

    }

    @Override
    public void onLoad() {
        // Same test as in setAdapter; e.g. 20 rows after page 1 with isAbleLoading true fetches
        // page 2, otherwise the footer just shows complete.
        if (shuttleList.size() >= 10 && isAbleLoading) {
            page++;
            initRecord(page, size);
            // Show the progress footer while the next page is requested; the response later resets
            // it through setAdapter.
            reflashFooterView(1);
            swipeLayout.setRefreshing(false);

        } else {
            reflashFooterView(2);
        }
    }

    /**
     * Message code that mHandler treats as "records arrived, redraw".
     */
    private static int RECORDS = 1;

    /**
     * began is the page to fetch; it is final so onError can tell a load-more (began > 1) from a
     * first-page load.
     */
    private void initRecord(final int began, int size) {

        canClick=false;
        // The date filter is whatever tvTime shows at request time.
        time=tvTime.getText().toString();
        EasyHttp.get(MyApp.getServer() + "/ixnetix/client/findShuttle.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("began", "" + began)
                .params("size", "" + size)
                .params("clientShuttleDate", time)
                .params("clientId",userId)
                .timeStamp(true)//开启时间戳
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        canClick = true;
                        // Only a failed load-more rolls page back, so the next scroll asks for the
                        // same page; a failed first page leaves the list and view as they were.
                        if (began > 1) {
                            //这一页没加载到，下次上拉重新加载
                            page--;
                            reflashFooterView(0);
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {

                        JieSongRecord record = JsonUtil.parseJsonToBean(s, JieSongRecord.class);
                        // Both branches post the same message; they differ only in whether rows
                        // are appended and whether further load-more is allowed.
                        if (record != null && record.status == 0 && record.data.size() != 0) {

                            shuttleList.addAll(record.data);
                            isAbleLoading = true;

                            Message m = Message.obtain();
                            m.what = RECORDS;
                            mHandler.sendMessage(m);

                        } else {
                            // An empty page or error status stops further paging, so setAdapter
                            // shows the complete footer if rows are held, or hides it if none are.
                            isAbleLoading = false;
                            Message m = Message.obtain();
                            m.what = RECORDS;
                            mHandler.sendMessage(m);
                        }
                    }
                });
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECORDS) {
                setAdapter();
                canClick=true;
            }

        }
    };
}

/*
 * Shows the records the server returns for the current client in a paged list, filtered by a
 * status spinner and a picked date. Each load goes through initRecord, which sends the page
 * number, page size, date text, status code and stored user id, then appends any returned rows to
 * recordList and posts to mHandler, whose setAdapter call redraws the list and footer.
 * Pull-to-refresh, onResume and the search button restart from page 1 with an empty list, and
 * reaching the end of the list calls onLoad for the next page. The canClick flag is cleared while
 * a request is in flight, so refresh and search are ignored until the reply has been handled.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.PanKuRecordAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.base.RecyclerViewScrollListener;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.PanKuRecord;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.ClickProxy;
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

import java.util.ArrayList;

/**
 * 描述：盘库信息
 */

public class PanKuRecordActivity extends BaseActivity implements RecyclerViewScrollListener.OnLoadListener,
        //刷新，加载更多
        SwipeRefreshLayout.OnRefreshListener,
        DatePickerDialog.OnDateSetListener{

    private LinearLayout llBack;
    private TextView tvSend,tvSearch,tvTime;
    /**
     * Created on the first setAdapter call and reused afterwards; it is handed recordList itself
     * together with footerData.
     */
    private PanKuRecordAdapter adapter;
    private Spinner spStatus;

    private DatePickerDialog dialog;

    //刷新显示
    private AutoSwipeRefreshLayout swipeLayout;
    /**
     * Calls onLoad on this activity when more rows are wanted; reflashFooterView calls
     * setLoading(false) on it in every known footer state.
     */
    private LoadRecyclerView recyclerView;
    //刷新加载页数
    private int page = 1;
    //刷新数量
    private int size=20;
    /**
     * Single footer state object shared with the adapter; reflashFooterView mutates it and then
     * pushes it to the adapter again.
     */
    private FooterData footerData;

    /**
     * Holds every page loaded since the last reset; onRefresh and the search button clear it
     * before asking for page 1, and the adapter receives this same list.
     */
    private ArrayList<PanKuRecord.Data> recordList = new ArrayList<>();
    /**
     * Only assigned here, so the adapter is always built with false.
     */
    private boolean isShow = false;

    /**
     * Message code posted by initRecord's success path; mHandler reacts only to this value.
     */
    private static int RECORDS = 1;

    //盘库状态筛选
    private int status;
    /**
     * Read from shared preferences in initLayout, with an empty string when nothing is stored, and
     * sent as clientId.
     */
    private String userId;
    /**
     * Copied from tvTime's trimmed text at the start of each request, so a date picked later only
     * applies to the next request.
     */
    private String time="";

    @Override
    protected int initLayout() {

        userId = SharedPreferencesUtil.getString(context,"userId","");

        return R.layout.activity_panku_record;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        spStatus = findViewById(R.id.sp_status);
        tvTime = findViewById(R.id.tv_time);
        tvSearch = findViewById(R.id.tv_search);
        llBack = findViewById(R.id.ll_back);
        tvSend = findViewById(R.id.tv_send);
        swipeLayout =  findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.goods_recycler_view);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnLoadListener(this);

        recyclerView.addItemDecoration(new SpacesItemDecoration(8));

        // The footer starts hidden, without a progress bar and with the before-load title, until
        // the first reply decides its state.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));
        //设置首次刷新数据
        swipeLayout.autoRefresh();

        // tvSearch gets this activity as listener here, but the ClickProxy set further down
        // replaces it, since a view keeps a single click listener; that is why onClick has no
        // search case.
        tvSearch.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        llBack.setOnClickListener(this);

        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the first entry also clears the date text, so the next request sends an
                // empty clientCheckDate.
                if(position==0){
                    status=0;
                    tvTime.setText("");
                }else if (position==1){
                    status=2;
                }else {
                    status=-1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                status=0;
            }
        });

        // Searching restarts from page 1 with an empty list, but only while no request is running;
        // the IAgain callback given to ClickProxy shows a toast instead of searching.
        tvSearch.setOnClickListener(new ClickProxy(1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //查询
                if (canClick) {
                    page=1;
                    recordList.clear();
                    initRecord(page,size);
                }
            }
        }, new ClickProxy.IAgain() {
            @Override
            public void onAgain() {
                Toast.makeText(PanKuRecordActivity.this, "请勿重复点击", Toast.LENGTH_SHORT).show();
            }
        }));

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each return to this screen, including coming back from SendPanKuActivity, reloads page 1
        // unless a request is still running.
        onRefresh();
        LogUtil.e("shuaxin","shuagxinle");

    }

    /**
     * True while more pages may exist; onRefresh sets it and any reply without rows clears it,
     * which makes onLoad and setAdapter show the finished footer.
     */
    private boolean isAbleLoading;
    /**
     * Cleared by initRecord and set again by onError or by mHandler after the redraw; onRefresh
     * and search return early while it is false, but onLoad does not check it.
     */
    private boolean canClick = true;//请求中不再刷新
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (!canClick) {
            return;
        }
        page = 1;
        isAbleLoading = true;
        recordList.clear();
        initRecord(page,size);
        // The spinner is stopped at once, before the reply arrives, and the footer returns to its
        // before-load state.
        swipeLayout.setRefreshing(false);
        reflashFooterView(0);
    }

    /**
     * 设置适配器并刷新页脚
     */
    private void setAdapter() {
        // The first call builds the adapter around recordList; later calls pass the same list back
        // through reflushList.
        if (adapter == null) {
            adapter = new PanKuRecordAdapter(this, recordList, footerData, isShow);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflushList(recordList);
        }
        if (recordList != null && recordList.size() > 0) {

            // With at least 10 rows and paging still open the footer offers more (0), otherwise it
            // shows finished (2); an empty list hides it (-1). A first page of 20 rows gives 0,
            // while a first page of 7 rows gives 2 even though isAbleLoading is true.
            if (recordList.size() >= 10 && isAbleLoading) {
                reflashFooterView(0);
            } else {
                reflashFooterView(2);
            }
        } else {
            reflashFooterView(-1);
        }
    }


    /**
     * 刷新页脚
     */
    private void reflashFooterView(int state) {
        // -1 hides the footer, 0 shows the before-load title, 1 adds the progress bar with the
        // loading title, and 2 shows the finished title; any other value only re-sends the current
        // footer.
        switch (state) {
            case -1:
                //无数据
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            case 0:
                //加载前
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(context.getResources().getString(R.string.load_more_before));
                break;
            case 1:
                //正在加载数据
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            case 2:
                //加载完毕
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            default:
                break;
        }
        // Before the first reply there is no adapter, so only footerData changes; the adapter
        // picks it up when it is created.
        if (adapter != null) {
            adapter.reflushFooterData(footerData);
        }
    }

    /**
     * began is the 1-based page number the server receives and size the page length; date and
     * status come from the current fields, so they reflect the filter at the moment of the call.
     */
    private void initRecord(final int began,int size) {
        canClick = false;
        time = tvTime.getText().toString().trim();
        EasyHttp.get(MyApp.getServer() + "/demo/client/findCheckMsg.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("began", began+"")
                .params("size", size+"")
                .params("clientCheckDate", time)
                .params("clientCheckStatus",status+"")
                .params("clientId",userId)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        canClick = true;
                        // A failed later page is given back so the next onLoad asks for it again:
                        // if page 3 fails, page drops to 2 and the next onLoad raises it to 3 and
                        // retries. A failed first page leaves the list empty.
                        if (began > 1) {
                            //这一页没加载到，下次上拉重新加载
                            page--;
                            reflashFooterView(0);
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        PanKuRecord panKuRecord = JsonUtil.parseJsonToBean(response, PanKuRecord.class);
                        // Rows are appended only when parsing worked, status is 0 and data is
                        // non-empty. Any other reply sets isAbleLoading to false, which stops
                        // further paging. Both branches post RECORDS, so the list and footer are
                        // redrawn even when nothing arrived.
                        if (panKuRecord!=null&&panKuRecord.status==0&&panKuRecord.data.size()!=0){
                            recordList.addAll(panKuRecord.data);
                            isAbleLoading = true;
                            Message message=Message.obtain();
                            message.what=RECORDS;
                            mHandler.sendMessage(message);
                        }else {
                            isAbleLoading = false;
                            Message message=Message.obtain();
                            message.what=RECORDS;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Created with the activity, so it is bound to the main looper and setAdapter and the canClick
     * reset run there rather than inside the HTTP callback.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==RECORDS){
                setAdapter();
                // New refreshes and searches are accepted again only after the list has been
                // redrawn.
                canClick = true;
            }
        }
    };

    /**
     * 上拉加载
     */
    @Override
    public void onLoad() {
        // Loads the next page only when at least 10 rows are shown and the last reply brought
        // rows; page is raised before the request and lowered again by onError if it fails.
        if (recordList.size() >= 10 && isAbleLoading) {
            //加载数据
            page = page + 1;
            initRecord(page,size);
            reflashFooterView(1);
            swipeLayout.setRefreshing(false);
        } else {
            reflashFooterView(2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                //时间选择
                CommonUtil.showDatePicker(PanKuRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1; parts are not zero-padded,
                        // so day 5 of the first month gives year-1-5.
                        tvTime.setText(year+"-"+(month+1)+"-"+dayOfMonth);
                    }
                },false,false);
                break;
            case R.id.tv_send:
                //发盘库
                startActivity(new Intent(PanKuRecordActivity.this,SendPanKuActivity.class));
                break;
            case R.id.ll_back:
                //返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        tvTime.setText(year+"-"+(month+1)+"-"+dayOfMonth);
        dialog.dismiss();
    }

}

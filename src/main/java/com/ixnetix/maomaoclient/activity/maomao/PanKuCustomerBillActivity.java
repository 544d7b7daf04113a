/*
 * Shows a paged, pull-to-refresh list of bills for one shipper, loaded from checkShipper.do and
 * filtered by bill number, container number, sort order and bonded or general-trade type.
 * initLayout decides which of shipper and agent come from the launching intent and which from
 * saved preferences, based on userLimit. initView wires the list, the refresh and filter controls,
 * and the back row, then starts an automatic refresh. Each reload resets page to 1, clears
 * billList and calls initRecord1 or initRecord2; their callbacks append results and post a
 * CUSTOMER message, whose handler redraws the list through setAdapter. Reaching the end of the
 * list calls onLoad for the next page, and requestNo makes the callbacks drop responses from
 * superseded first-page requests.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.PanKuBillAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.base.RecyclerViewScrollListener;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.PanKuBill;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.ClickProxy;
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

public class PanKuCustomerBillActivity extends BaseActivity implements RecyclerViewScrollListener.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    private LoadRecyclerView recyclerView;
    /**
     * Set true when a reload starts or a non-empty page arrives, and false when a page comes back
     * empty or unparsable; onLoad and setAdapter offer another page only while it is true.
     */
    private boolean isAbleLoading;
    private int requestNo;//每次从第 1 页请求时加一，之前请求的结果不再用
    /**
     * Request code for the certificate upload screen; onActivityResult rebuilds the list whenever
     * a result for this code arrives, whatever the result code.
     */
    private static final int UPLOADALREADY = 17;
    /**
     * onError decrements this again when a later page fails, so the next pull-up asks for the same
     * page number.
     */
    private  int page = 1;             //加载第几页
    private  int size = 20;             //每页的记录数
    private PanKuBillAdapter adapter;
    private FooterData footerData;
    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvNoData;
    /**
     * Shared by the adapter, the request callbacks and onLoad; reloads clear it in place and
     * successful pages are appended, and it is never reassigned, so setAdapter always passes the
     * adapter this same list.
     */
    private ArrayList<PanKuBill.Data> billList = new ArrayList<>();
    private TextView tvSearch;
    private RadioGroup rgSort;
    private RadioGroup rgBaoshui;
    private RadioButton rbBaoShui;
    private RadioButton rbYiBan;
    private AutoCompleteTextView etBill;
    private AutoCompleteTextView etXiang;
    private String userId;
    private String shipper = "";      //货主
    private String agent = "";
    private String clientShipper = "";
    private String clientAgent = "";
    private String userLimit = "";
    /**
     * Sent as checkType and also handed to the adapter; -1 when the intent has no statusType
     * extra.
     */
    private int statusType;
    private String billNo = "";//提单号
    private String contNo = "";//箱号
    //RadioGroup rgSort中用到的排序方式
    private int sortType = 0;
    //报关方式（0:一般贸易进口 ；1:保税）
    private int baoshui = 1;
    private AutoSwipeRefreshLayout swipeLayout;
    private boolean isShow = false;
    private int clickPosition;
    /**
     * Message code the request callbacks post to mHandler; any other what value is ignored.
     */
    private  static int CUSTOMER = 1;
    /**
     * Gates onRefresh and search. It is cleared when a reload starts and set back only in
     * setAdapter.
     */
    private boolean canClick = true;


    /**
     * Created with the no-argument constructor while the activity object is built, so
     * handleMessage runs on the main thread; the request callbacks post here, and the view updates
     * happen in handleMessage.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CUSTOMER) {
                // The empty-state text appears only after a response has been handled and the list
                // is still empty, for example when the first page returns zero records.
                if (billList.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
                setAdapter();
            }
        }
    };

    @Override
    protected int initLayout() {

        userId = SharedPreferencesUtil.getString(this,"userId","");
        clientAgent = SharedPreferencesUtil.getString(this,"clientAgent","");
        clientShipper = SharedPreferencesUtil.getString(this,"clientShipper","");
        userLimit = SharedPreferencesUtil.getString(this,"userLimit","");
        Intent intent = getIntent();
        // With userLimit "0" the shipper comes from the saved clientShipper and the agent from the
        // intent's shipper extra; for any other value the shipper comes from the intent and the
        // agent from the saved clientAgent.
        if (userLimit.equals("0")) {
            shipper = clientShipper;
            agent = intent.getStringExtra("shipper");
            LogUtil.e("shaipper+agent1",shipper + agent);
        } else {
            shipper = intent.getStringExtra("shipper");
            agent = clientAgent;
            LogUtil.e("shaipper+agent2",shipper + agent);
        }

        statusType = intent.getIntExtra("statusType",-1);
        return R.layout.activity_panku_bill;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.tv_titel);
        tvNoData = findViewById(R.id.tv_noData);
        etBill = findViewById(R.id.et_bill);
        etXiang = findViewById(R.id.et_xiang);
        tvSearch = findViewById(R.id.tv_search);
        rgSort = findViewById(R.id.rg_sort);
        rgBaoshui = findViewById(R.id.rg_baoshui);
        rbBaoShui = findViewById(R.id.rb_baoshui);
        rbYiBan = findViewById(R.id.rb_yiban);

        // The title shows the shipper chosen in initLayout, so under userLimit "0" it is the saved
        // clientShipper rather than the intent extra.
        tvTitle.setText(shipper);
        swipeLayout = findViewById(R.id.swipe_container);
        // 设置意响应刷新监听
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        //设置加载更多
        recyclerView = findViewById(R.id.goods_recycler_view);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnLoadListener(this);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        // This single footer object is shared with the adapter; reflashFooterView changes it and
        // pushes it back to the adapter.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));
        // initData is empty, and no other code in this class requests data when the screen opens,
        // so the first load comes from this automatic refresh.
        swipeLayout.autoRefresh();

        llBack.setOnClickListener(this);

        // This only records the chosen order; it takes effect on the next refresh, search or page
        // load, not immediately.
        rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_origin:
                        sortType = 1;
                        break;
                    case R.id.rb_time:
                        sortType = 0;
                        break;
                }
            }
        });

        // Switching to bonded sets inBond to 1 and restarts paging from page 1. ClickProxy is
        // given a 1000 ms interval and an onAgain callback that shows a toast.
        rbBaoShui.setOnClickListener(new ClickProxy(1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNoData.setVisibility(View.GONE);
                try{
                    Thread.sleep(500);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                page = 1;
                isAbleLoading = true;
                baoshui = 1;
                billList.clear();
                if (userLimit.equals("0")) {
                    initRecord1(page,size);
                } else {
                    initRecord2(page,size);
                }
                // setAdapter runs before the response arrives, so the list is first redrawn empty;
                // the handler redraws it again once the data is appended.
                setAdapter();
                swipeLayout.setRefreshing(false);
                reflashFooterView(0);
            }
        }, new ClickProxy.IAgain() {
            @Override
            public void onAgain() {
                Toast.makeText(PanKuCustomerBillActivity.this, "请勿重复点击", Toast.LENGTH_SHORT).show();

            }
        }));

        // Same restart as the bonded button, but it sets inBond to 0 for general trade.
        rbYiBan.setOnClickListener(new ClickProxy(1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNoData.setVisibility(View.GONE);
                try{
                    Thread.sleep(500);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                page = 1;
                isAbleLoading = true;
                baoshui = 0;
                billList.clear();
                if (userLimit.equals("0")){
                    initRecord1(page,size);
                }else {
                    initRecord2(page,size);
                }
                setAdapter();
                swipeLayout.setRefreshing(false);
                reflashFooterView(0);
            }
        }, new ClickProxy.IAgain() {
            @Override
            public void onAgain() {
                Toast.makeText(PanKuCustomerBillActivity.this, "请勿重复点击", Toast.LENGTH_SHORT).show();
            }
        }));

        tvSearch.setOnClickListener(new ClickProxy(1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Thread.sleep(500);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                // The bill and container fields are read inside initRecord1 or initRecord2, so new
                // filters apply from page 1 of this request.
                if (canClick) {
                    canClick = false;
                    page = 1;
                    isAbleLoading = true;
                    billList.clear();
                    if (userLimit.equals("0")) {
                        initRecord1(page, size);
                    } else {
                        initRecord2(page, size);
                    }
                    setAdapter();
                    swipeLayout.setRefreshing(false);
                    reflashFooterView(0);
                }
            }
        }, new ClickProxy.IAgain() {
            @Override
            public void onAgain() {
                Toast.makeText(PanKuCustomerBillActivity.this, "请勿重复点击", Toast.LENGTH_SHORT).show();

            }
        }));
    }

    @Override
    protected void initData() {

    }

    /**
     * Pull-to-refresh entry point; onActivityResult also calls it after an upload. It rebuilds the
     * list from page 1 only while canClick is set.
     */
    @Override
    public void onRefresh() {
        if (canClick == true) {
            canClick = false;
            page = 1;
            isAbleLoading = true;
            billList.clear();
            if (userLimit.equals("0")) {
                initRecord1(page,size);
            } else {
                initRecord2(page,size);
            }

            setAdapter();
            swipeLayout.setRefreshing(false);
            reflashFooterView(0);
        }
    }

    /**
     * Creates the adapter on first use and otherwise hands it the list again, then picks the
     * footer state. With at least 10 rows and paging allowed it uses state 0; with fewer rows or
     * no more pages it uses 2; an empty list hides the footer with -1. For example, a first page
     * of 20 rows keeps the load-more footer, while a page of 6 rows shows the end-of-list footer.
     * The picture listener is registered again on every call.
     */
    private void setAdapter(){

        if (adapter == null) {
            adapter = new PanKuBillAdapter(this, billList, footerData, isShow, shipper,statusType);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflushList(billList);
        }
        if (billList != null && billList.size() > 0) {
            if (billList.size() >= 10 && isAbleLoading) {
                reflashFooterView(0);
            } else {
                reflashFooterView(2);
            }
        } else {
            reflashFooterView(-1);
        }

        // Re-enables refresh and search after every redraw, including the one made right after a
        // request is sent.
        canClick = true;
        adapter.setOnClickPicListener(new PanKuBillAdapter.onClickPicListener() {
            @Override
            public void OnClickPicListener(String billNo, int position, boolean isupload) {
                clickPosition = position;
                // isupload chooses between opening the upload screen for a result and opening the
                // stored certificate picture. Both branches read the row from billList by
                // position, not from the billNo argument.
                if (isupload) {
                    PanKuBill.Data data = billList.get(position);
                    startActivityForResult(new Intent(PanKuCustomerBillActivity.this, UploadZhengshudPicActivity.class)
                            .putExtra("billNob",data.billNo),UPLOADALREADY);
                } else {
                    PanKuBill.Data data = billList.get(position);
                    startActivity(new Intent(PanKuCustomerBillActivity.this,PictureBigActivity.class)
                    .putExtra("picurl",data.certificate));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the upload screen's request code triggers a rebuild; other results are passed to
        // the superclass and otherwise ignored.
        if (requestCode == UPLOADALREADY) {
            onRefresh();
        }
    }

    /**
     * 上拉加载、下拉刷新、点击搜索时刷新列表底部视图
     */
    private void reflashFooterView(int type) {
        // Every state clears the list's loading flag. State -1 hides the footer, 0 shows the idle
        // load-more text, 1 shows a progress bar while a page loads, and 2 shows the end-of-list
        // text; any other value leaves footerData unchanged but still pushes it. Before the
        // adapter exists only footerData changes, and the adapter receives it when it is built.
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
                footerData.setTitle(getResources().getString(R.string.load_more_before));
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
        }
        if (adapter != null) {
            adapter.reflushFooterData(footerData);
        }
    }

    /**
     * Requests the next page only when at least 10 rows are loaded and the last page was not
     * empty. page is incremented before the request: with page 1 loaded it asks for began=2, and
     * onError undoes the increment if that request fails.
     */
    @Override
    public void onLoad() {
        //加载
        if (billList.size() >= 10 && isAbleLoading) {
            page++;
            if (userLimit.equals("0")) {
                initRecord1(page,size);
            } else {
                initRecord2(page,size);
            }
            reflashFooterView(1);
            swipeLayout.setRefreshing(false);
        } else {
            reflashFooterView(2);
        }
    }

    /**
     * userLimit 为 "0" 时的账单查询
     */
    private void initRecord1(final int began, int pageSize){
        // A request for page 1 takes a new requestNo, and later pages reuse the current one.
        // onSuccess drops any response whose number is no longer current, so a slow page from an
        // earlier search cannot be appended after a new search has cleared the list.
        final int no = began == 1 ? ++requestNo : requestNo;
        // Filters are read from the text fields at request time, so a later page uses whatever the
        // fields hold then, not necessarily what was searched.
        billNo = etBill.getText().toString();
        contNo = etXiang.getText().toString();
        EasyHttp.get(MyApp.getServer() + "/ixnetix/client/checkShipper.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)//局部定义写超时
                .connectTimeout(30 * 1000)//局部定义连接超时
                .params("began",began+"")//页码
                .params("size",pageSize+"")//条数
                .params("checkType",statusType+"") //查询类型
                .params("shipper",shipper)    //货主
                .params("agent",agent)    //货代
                .params("billNo",billNo)      //提单号
                .params("contNo",contNo)      //箱号
                .params("sortType",sortType+"")  //排序方式
                .params("inBond",baoshui+"")     //是否保税【0否，1是】默认为1
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Rolls back the page counter only for later pages of the current search;
                        // a failed first page needs no rollback because page stays 1.
                        if (no == requestNo && began > 1) {
                            //这一页没加载到，下次上拉重新加载
                            page--;
                            reflashFooterView(0);
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (no != requestNo) {
                            return;
                        }
                        LogUtil.e("response",response);

                        PanKuBill panKuBill = JsonUtil.parseJsonToBean(response,PanKuBill.class);
                        // A null parse, a non-zero status or an empty data list each stop further
                        // paging. The handler is messaged in every case, so the empty-state text
                        // and the footer are still updated.
                        if (panKuBill != null && panKuBill.status == 0) {
                            if (panKuBill.data.size() != 0) {
                                billList.addAll(panKuBill.data);
                                isAbleLoading = true;
                                Message msg = Message.obtain();
                                msg.what = CUSTOMER;
                                mHandler.sendMessage(msg);
                            } else {
                                isAbleLoading = false;
                                Message msg = Message.obtain();
                                msg.what = CUSTOMER;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            isAbleLoading = false;
                            Message msg = Message.obtain();
                            msg.what = CUSTOMER;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * userLimit 不为 "0" 时的账单查询
     */
    private void initRecord2(final int began, int pageSize){
        // Sends the same parameters as initRecord1; the only difference comes from how initLayout
        // assigned shipper and agent for this userLimit.
        final int no = began == 1 ? ++requestNo : requestNo;
        billNo = etBill.getText().toString();
        contNo = etXiang.getText().toString();
        EasyHttp.get(MyApp.getServer() + "/ixnetix/client/checkShipper.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)//局部定义写超时
                .connectTimeout(30 * 1000)//局部定义连接超时
                .params("began",began+"")//页码
                .params("size",pageSize+"")//条数
                .params("checkType",statusType+"") //查询类型
                .params("shipper",shipper)    //货主
                .params("agent",agent)    //货代
                .params("billNo",billNo)      //提单号
                .params("contNo",contNo)      //箱号
                .params("sortType",sortType+"")  //排序方式
                .params("inBond",baoshui+"")     //是否保税【0否，1是】默认为1
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (no == requestNo && began > 1) {
                            //这一页没加载到，下次上拉重新加载
                            page--;
                            reflashFooterView(0);
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (no != requestNo) {
                            return;
                        }
                        LogUtil.e("response",response);

                        PanKuBill panKuBill = JsonUtil.parseJsonToBean(response,PanKuBill.class);
                        if (panKuBill != null && panKuBill.status == 0) {
                            if (panKuBill.data.size() != 0) {
                                billList.addAll(panKuBill.data);
                                isAbleLoading = true;
                                Message msg = Message.obtain();
                                msg.what = CUSTOMER;
                                mHandler.sendMessage(msg);
                            } else {
                                isAbleLoading = false;
                                Message msg = Message.obtain();
                                msg.what = CUSTOMER;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            isAbleLoading = false;
                            Message msg = Message.obtain();
                            msg.what = CUSTOMER;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Handles only the back row registered in initView; clicks from any other view id do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}

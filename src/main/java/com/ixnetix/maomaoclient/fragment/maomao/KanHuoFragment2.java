/*
 * Shows a paged, pull-to-refresh list for the stored client id, built from the future array that
 * historyGoods.do returns when asked with status 2. A refresh resets page, isAbleLoading and
 * goodsList and calls initRecord. Reaching the list end calls onLoad for the next page. Each
 * response is appended to goodsList and a GOODS message is posted to mHandler. The handler runs
 * setAdapter to redraw the list and footer, then releases the canClick lock that initRecord set.
 * FooterData is one shared object that reflashFooterView changes and then passes to the adapter.
 */
package com.ixnetix.maomaoclient.fragment.maomao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.KanHuoAdapter;
import com.ixnetix.maomaoclient.base.BaseFragment;
import com.ixnetix.maomaoclient.base.RecyclerViewScrollListener;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.Kanhuo;
import com.ixnetix.maomaoclient.global.MyApp;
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
 * Registered both as the swipe refresh listener and as the load-more listener, and both routes
 * lead into initRecord.
 */
public class KanHuoFragment2 extends BaseFragment implements RecyclerViewScrollListener.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {

    private LoadRecyclerView recyclerView;
    private KanHuoAdapter adapter;//RecyclerView的适配器
    private FooterData footerData;//RecyclerView底部视图数据
    /**
     * Reset to true on refresh and kept true by any non-empty page. It turns false on an empty or
     * missing future array or a failed parse or status. onLoad and setAdapter check it.
     */
    private boolean isAbleLoading;//是否可以继续加载
    /**
     * The 1-based page number sent as began. It is rolled back in onError when a later page fails.
     */
    private int page = 1;//分页加载页数
    private int size = 20;//每次加载的个数
    /**
     * Cleared when a request starts and set again by the GOODS handler or onError. While it is
     * false, onRefresh is ignored.
     */
    private boolean canClick = true;//防止重复点击
    /**
     * Refresh empties this list and each successful page appends to it. The same object is handed
     * to the adapter's constructor and to reflushList.
     */
    private ArrayList<Kanhuo.History> goodsList = new ArrayList<>();//商品列表
    /**
     * Set to true in initView and handed to the adapter constructor.
     */
    private boolean isShow;
    private AutoSwipeRefreshLayout swipeLayout;//下拉刷新控件
    private TextView tvNull;
    private String userId,userName;
    /**
     * The what value of the message that makes mHandler redraw. Each success branch of initRecord
     * posts it.
     */
    private static int GOODS = 1;
    @Override
    protected int initLayout() {
        // Falls back to an empty string when nothing is stored, and that value becomes the
        // clientId parameter.
        userId = SharedPreferencesUtil.getString(context,"userId","");
        userName = SharedPreferencesUtil.getString(context,"userName","");
        return R.layout.fragment_apply_record;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(View view) {
        tvNull = view.findViewById(R.id.tv_null);
        isShow = true;
        swipeLayout = view.findViewById(R.id.swipe_container);
        //设置颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //刷新事件
        swipeLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.goods_recycler_view);

        //设置布局管理器为1列，纵向
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity(), StaggeredGridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        //设置上拉加载
        recyclerView.setOnLoadListener(this);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        //构造RecyclerView底部视图
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));

        // Runs after the listeners, layout manager and footerData exist, since a refresh relies on
        // all of them.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 unless an earlier request is still pending (canClick
        // false).
        onRefresh();
        LogUtil.e("shuaxin", "shuagxinle");
    }

    @Override
    public void onRefresh() {
        // Gating on canClick keeps a refresh from starting while another request has not yet
        // returned.
        if (canClick) {
            //清空数据
            page=1;
            isAbleLoading = true;
            // Clearing before the fetch means the following setAdapter shows an empty list with
            // tvNull until the first page's GOODS message arrives.
            goodsList.clear();
            //获取商品数据
            initRecord(page, size);
            //设置商品数据给适配器
            setAdapter();
            //停止刷新
            swipeLayout.setRefreshing(false);
            //设置RecyclerView放尾
            reflashFooterView(0);
        }
    }

    /**
     * Updates tvNull, the adapter and the footer from goodsList. For example, 20 items with more
     * data gives footer 0. Fewer than 10 items gives footer 2. An empty list gives footer -1.
     */
    private void setAdapter() {
        if(goodsList.size() == 0){
            tvNull.setVisibility(View.VISIBLE);
        }else{
            tvNull.setVisibility(View.GONE);
        }
        // Created on the first call with the shared list, footerData and isShow. Later calls only
        // push the list through reflushList.
        if (adapter == null) {
            adapter = new KanHuoAdapter(getActivity(), goodsList, footerData, isShow);
            recyclerView.setAdapter(adapter);
        } else {
            //更新商品数据
            adapter.reflushList(goodsList);
        }

        if (goodsList != null && goodsList.size() > 0) {
            // Below 10 items the list counts as complete, whatever the last page held.
            if (goodsList.size() >= 10 && isAbleLoading) {
                //可以继续加载
                reflashFooterView(0);
            } else {
                //加载完毕
                reflashFooterView(2);
            }
        } else {
            //没有商品时
            reflashFooterView(-1);
        }
    }

    /**
     * Maps -1, 0, 1 and 2 to hidden, pull-up prompt, loading with progress bar and all loaded,
     * resetting the view's loading flag each time. An unknown value changes nothing but still
     * sends footerData to the adapter.
     */
    private void reflashFooterView(int type) {
        switch (type) {
            //隐藏底部视图
            case -1:
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            //正在加载更多
            case 1:
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            //加载完毕
            case 2:
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            //上拉加载更多
            case 0:
                recyclerView.setLoading(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(context.getResources().getString(R.string.load_more_before));
                break;
        }
        // Skipped until setAdapter has built the adapter, which then receives the already-changed
        // footerData through its constructor.
        if (adapter != null) {
            //更新底部视图
            adapter.reflushFooterData(footerData);
        }
    }

    /**
     * 请求返回后刷新列表
     */
    Handler mHandler = new Handler() {
        // Uses the Looper of the thread that constructs the fragment, since no Looper is passed.
        // Network callbacks post here instead of redrawing directly.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == GOODS) {
                setAdapter();
                // Set only after setAdapter, so a refresh cannot clear the list while it is being
                // redrawn.
                canClick = true;
            }
        }
    };

    /**
     * 获取后台商品订单列表
     */
    private void initRecord(final int began, final int size) {
        // Requests one page with status 2. The page number goes in began, so onLoad's second page
        // sends began=2 and size=20. Each timeout is 30 000 ms.
        canClick = false;
        EasyHttp.get(MyApp.getServer() + "/shop/client/historyGoods.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("began", began + "")
                .params("size", size + "")
                .params("status", "2")
                .params("clientId",userId)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // This path sends no GOODS message, so the lock is released here.
                        canClick = true;
                        // A failed page above 1 rolls page back so the next scroll retries it: a
                        // failed page 2 sets page to 1, and the next onLoad asks for 2 again.
                        if (began > 1) {
                            //这一页没加载到，下次上拉重新加载
                            page--;
                            reflashFooterView(0);
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Unparseable text gives null and falls through to the last else.
                        Kanhuo result = JsonUtil.parseJsonToBean(s, Kanhuo.class);
                        if (result != null && result.status == 0) {
                            if (result.data.future != null){
                                goodsList.addAll(result.data.future);
                                // Only an empty page disables loading. A short non-empty page
                                // leaves it enabled.
                                isAbleLoading = result.data.future.size() != 0;//空页表示没有更多了
                                Message msg = Message.obtain();
                                msg.what = GOODS;
                                mHandler.sendMessage(msg);
                            }else{
                                // A missing future array ends paging, yet the message still goes
                                // out to redraw and unlock.
                                isAbleLoading = false;
                                Message msg = Message.obtain();
                                msg.what = GOODS;
                                mHandler.sendMessage(msg);
                            }

                        }else {
                            // A null result or non-zero status also stops paging while still
                            // redrawing and unlocking.
                            isAbleLoading = false;
                            Message msg = Message.obtain();
                            msg.what = GOODS;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Triggered at the list end. It fetches the next page only with at least 10 items shown and
     * loading still enabled; otherwise it shows the all-loaded footer. For example, 20 items and
     * isAbleLoading true request page 2 and show the progress footer.
     */
    @Override
    public void onLoad() {
        //滚动加载商品数据
        if (goodsList.size() >= 10 && isAbleLoading) {
            // Raised before the request, and lowered again by onError on failure.
            page++;
            initRecord(page, size);
            // The loading footer stays until the GOODS message makes setAdapter pick a new state.
            reflashFooterView(1);
            //停止下拉刷新
            swipeLayout.setRefreshing(false);
        } else {
            //加载完毕了
            reflashFooterView(2);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

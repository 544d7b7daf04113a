/*
 * Shows the entries the server returns in a paged list whose pictures can be opened in an
 * ImageWatcher overlay. Pull-to-refresh resets to page 1, and initRecord fetches pages of 10 rows,
 * appends them to propagandaList and posts to mHandler, whose setAdapter call redraws the list and
 * footer; onLoad asks for the next page when more rows are wanted. requestNo tags each reload so
 * that replies belonging to an older reload are dropped. Back presses go to the overlay first and
 * leave the screen only when it does not take them.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.bumptech.glide.Glide;
import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.propaganda.others.GlideSimpleTarget;
import com.ixnetix.maomaoclient.activity.propaganda.utils.Utils;
import com.ixnetix.maomaoclient.adapter.maomao.PropagandaAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.base.RecyclerViewScrollListener;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.HeaderData;
import com.ixnetix.maomaoclient.bean.maomao.Propaganda;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.view.AutoSwipeRefreshLayout;
import com.ixnetix.maomaoclient.view.LoadRecyclerView;
import com.ixnetix.maomaoclient.view.MyLinearLayoutManager;
import com.ixnetix.maomaoclient.view.SpacesItemDecoration;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

/**
 * 描述：宣传
 */

public class PropagandaActivity extends BaseActivity implements RecyclerViewScrollListener.OnLoadListener,
        //刷新，加载更多
        SwipeRefreshLayout.OnRefreshListener,
        ImageWatcher.OnPictureLongPressListener,ImageWatcher.Loader{

    /**
     * Passed to the adapter once when it is built; nothing here changes it afterwards.
     */
    private HeaderData headerData;

    private LinearLayout llBack;

    //刷新显示
    private AutoSwipeRefreshLayout swipeLayout;
    private LoadRecyclerView recyclerView;
    //刷新加载页数
    private int page = 1;
    //刷新数量
    private int size=10;
    private int requestNo;//每次从第 1 页请求时加一，之前请求的结果不再用
    private FooterData footerData;
    /**
     * Overlay handed to the adapter; this activity supplies its image loader and routes back
     * presses to it.
     */
    private ImageWatcher mImageWatcher;

    private PropagandaAdapter adapter;

    /**
     * Holds every row loaded since the last refresh; the adapter receives this same list.
     */
    private ArrayList<Propaganda.Data> propagandaList = new ArrayList<>();

    private static int PROPAGANDA = 1;

    @Override
    protected int initLayout() {

        return R.layout.activity_propaganda;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        mImageWatcher = findViewById(R.id.image_watcher);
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

        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));
        headerData = new HeaderData(false, false, getResources().getString(R.string.load_more_before));

        // Glide requests are paused while the list moves and resumed once it settles, so image
        // loads wait until scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(PropagandaActivity.this).resumeRequests();
                } else {
                    Glide.with(PropagandaActivity.this).pauseRequests();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //设置首次刷新数据
        swipeLayout.autoRefresh();
        // The overlay is offset by the status bar height and given error_picture as its error
        // image.
        mImageWatcher.setTranslucentStatus(Utils.calcStatusBarHeight(this));
        mImageWatcher.setErrorImageRes(R.mipmap.error_picture);
        mImageWatcher.setOnPictureLongPressListener(this);
        // Images shown in the overlay are fetched through load below.
        mImageWatcher.setLoader(this);
        llBack.setOnClickListener(this);
    }

    private void initRecord() {
        // A page-1 request starts a new generation and later pages reuse it. Example: a refresh
        // makes requestNo 1, a second refresh before the reply makes it 2, so the first reply,
        // tagged 1, is ignored.
        final int no = page == 1 ? ++requestNo : requestNo;
        EasyHttp.get(MyApp.getServer() + "/demo/dynamic/show.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("began", page+"")
                .params("size", size+"")
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Only the current generation rolls page back, and only past page 1, so
                        // the next onLoad retries the failed page. page is read when the error
                        // arrives, not when the request was sent, and the toast appears even for
                        // stale errors.
                        if (no == requestNo && page > 1) {
                            //这一页没加载到，下次上拉重新加载
                            page--;
                            reflashFooterView(0);
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Replies from before the latest refresh leave the list and footer
                        // untouched.
                        if (no != requestNo) {
                            return;
                        }
                        Propaganda propaganda = JsonUtil.parseJsonToBean(response, Propaganda.class);
                        // Rows are appended only for status 0 with non-empty data. Any other reply
                        // sets isAbleLoading to false, which stops further paging. Both branches
                        // post PROPAGANDA so the footer is redrawn either way.
                        if (propaganda!=null&&propaganda.status==0&&propaganda.data.size()!=0){
                            propagandaList.addAll(propaganda.data);
                            isAbleLoading = true;
                            Message message=Message.obtain();
                            message.what=PROPAGANDA;
                            mHandler.sendMessage(message);
                        }else {
                            isAbleLoading = false;
                            Message message=Message.obtain();
                            message.what=PROPAGANDA;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * True while more pages may exist; onRefresh sets it and a reply without rows clears it.
     */
    private boolean isAbleLoading;
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Nothing blocks a refresh while a request is running; clearing the list and starting a
        // new generation makes any earlier reply stale instead.
        page = 1;
        isAbleLoading = true;
        propagandaList.clear();
        initRecord();
        swipeLayout.setRefreshing(false);
        reflashFooterView(0);
    }

    /**
     * 设置适配器并刷新页脚
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new PropagandaAdapter(this, propagandaList, headerData, footerData,mImageWatcher);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflushList(propagandaList);
        }
        // With 10 or more rows and paging still open the footer offers more (0), otherwise it
        // shows finished (2); an empty list hides it (-1). A first page of 10 rows gives 0, one of
        // 6 rows gives 2.
        if (propagandaList != null && propagandaList.size() > 0) {

            if (propagandaList.size() >= 10 && isAbleLoading) {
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
        // loading title, and 2 shows the finished title; each also calls setLoading(false).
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
        // Before the first reply there is no adapter, so footerData is picked up when the adapter
        // is created.
        if (adapter != null) {
            adapter.reflushFooterData(footerData);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==PROPAGANDA){
                setAdapter();
            }
        }
    };

    /**
     * 上拉加载
     */
    @Override
    public void onLoad() {
        // Next page only when at least 10 rows are shown and the last reply had rows; page is
        // raised first and the request keeps the current requestNo.
        if (propagandaList.size() >= 10 && isAbleLoading) {
            //加载数据
            page = page + 1;
            initRecord();
            reflashFooterView(1);
            swipeLayout.setRefreshing(false);
        } else {
            reflashFooterView(2);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.ll_back){
            // The overlay gets the press first; the screen closes only when handleBackPressed
            // returns false.
            if (!mImageWatcher.handleBackPressed()) {
                super.onBackPressed();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule for the system back key.
        if (!mImageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPictureLongPress(ImageView v, String url, int pos) {

    }

    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback lc) {

        // Loads the URL as a center-cropped bitmap into a GlideSimpleTarget built around the
        // overlay's callback.
        Glide.with(context).asBitmap()
                .load(url)
                .centerCrop().into(new GlideSimpleTarget(lc));
    }


}

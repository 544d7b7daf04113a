/*
 * Keeps its own reference to the refresh listener, so autoRefresh can show the spinner and call
 * the listener directly, as a pull would.
 */
package com.ixnetix.maomaoclient.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 可自动刷新的 SwipeRefreshLayout：autoRefresh 显示刷新圈并调用刷新监听（首次加载数据）。
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener onRefreshListener;

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        onRefreshListener = listener;
    }

    /**
     * 自动刷新：直接调用监听，不等布局完成
     */
    public void autoRefresh() {
        // setRefreshing(true) alone does not fire the listener, so the listener is called directly
        // next.
        setRefreshing(true);
        // setOnRefreshListener must have been called before autoRefresh.
        onRefreshListener.onRefresh();
    }
}

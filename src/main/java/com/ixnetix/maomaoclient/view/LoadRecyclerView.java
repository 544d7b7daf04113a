/*
 * Attaches one RecyclerViewScrollListener at construction and passes the load callback and the
 * loading flag through to it. Callers therefore set both on the view and never touch the listener
 * itself, and all load logic lives in that listener.
 */
package com.ixnetix.maomaoclient.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.base.RecyclerViewScrollListener;

/**
 * 可上拉加载的 RecyclerView：滚到最后一行时调用 OnLoadListener.onLoad。
 */
public class LoadRecyclerView extends RecyclerView {

    private RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener();

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(scrollListener);
    }

    public void setOnLoadListener(RecyclerViewScrollListener.OnLoadListener onLoadListener) {
        scrollListener.setOnLoadListener(onLoadListener);
    }

    public void setLoading(boolean loading) {
        scrollListener.setLoading(loading);
    }
}

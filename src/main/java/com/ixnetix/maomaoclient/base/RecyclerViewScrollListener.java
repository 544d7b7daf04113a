package com.ixnetix.maomaoclient.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上拉加载：列表滚到最后一行时调用一次 onLoad，LoadRecyclerView 告诉它是否正在加载。
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private OnLoadListener onLoadListener;
    private boolean isLoading;
    //上次滚动后最后一行是否已显示，及当时的行数
    private boolean isAtEnd;
    private int endCount;

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = layoutManager.getItemCount();
        // Only a list longer than the screen counts as reaching its end, and only once on arrival
        // (or again once rows were added meanwhile).
        boolean atEnd = count > 0 && layoutManager.findLastVisibleItemPosition() == count - 1
                && recyclerView.canScrollVertically(-1);
        if (atEnd && (!isAtEnd || count != endCount) && !isLoading) {
            isLoading = true;
            onLoadListener.onLoad();
        }
        isAtEnd = atEnd;
        endCount = count;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}

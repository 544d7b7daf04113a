/*
 * A LinearLayoutManager whose child layout pass catches an IndexOutOfBoundsException, logs it and
 * abandons that pass. The items are placed by a later layout pass instead.
 */
package com.ixnetix.maomaoclient.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.util.LogUtil;

/**
 * 列表的线性布局管理器：列表清空后到回复前只刷新页脚时（notifyItemChanged），
 * 布局会报 Inconsistency detected，这里忽略，等回复的 notifyDataSetChanged 重新布局
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("MyLinearLayoutManager", e.toString());
        }
    }
}

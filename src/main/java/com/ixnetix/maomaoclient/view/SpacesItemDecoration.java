/*
 * The space value is used as raw pixels without dp conversion. getItemOffsets fills the rect that
 * RecyclerView passes in for each child.
 */
package com.ixnetix.maomaoclient.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表行间距：每行下方留 space 像素，第一行上方也留。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // A view being removed reports NO_POSITION (-1), so it never gets the extra top space.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}

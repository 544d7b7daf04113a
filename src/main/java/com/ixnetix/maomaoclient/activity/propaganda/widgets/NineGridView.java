/*
 * Arranges up to nine image views in a grid. setAdapter takes them from a NineImageAdapter and
 * gives each a click handler that reports its position. onMeasure sizes every child as a square
 * cell and adds up the rows into the height, and onLayout places the children row by row in three
 * columns. Both passes use cellSize, so measured and placed sizes agree.
 */
package com.ixnetix.maomaoclient.activity.propaganda.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnetix.maomaoclient.activity.propaganda.adapter.NineImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多九张，一张时显示一个大图，否则每行三张
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private List<ImageView> mImageViews = new ArrayList<>();
    private OnImageClickListener mOnImageClickListener;
    //图片间距
    private int mSpacing;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four dp converted to pixels and rounded: at density 2.0 this is 4 * 2 + 0.5 = 8.5,
        // truncated to 8 px.
        mSpacing = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(NineImageAdapter adapter) {
        removeAllViews();
        mImageViews = new ArrayList<>();
        // Adapter items past the ninth are never requested; for 12 URLs only positions 0 to 8
        // become views.
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView imageView = adapter.getView(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onImageClick(position, v);
                }
            });
            mImageViews.add(imageView);
            addView(imageView);
        }
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    public List<ImageView> getImageViews() {
        return mImageViews;
    }

    /**
     * 单元格边长：一张图时取三分之二宽度，否则三列平分
     */
    private int cellSize(int width) {
        if (getChildCount() == 1) {
            return width * 2 / 3;
        }
        // Two spacings separate three columns; with a 300 px inner width and 8 px spacing, (300 -
        // 16) / 3 = 94 px per cell.
        return (width - mSpacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int count = getChildCount();
        // Ceiling division: 4 images give (4 + 2) / 3 = 2 rows, and 9 give 3.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Spacing goes only between rows: 2 rows of 94 px with 8 px spacing give 196 px. With no
        // images the height is zero plus padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            // Image 4 lands in column 1, row 1 (4 % 3, 4 / 3).
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }
}

/*
 * Places every adapter item side by side in one row, with no scrolling and no view reuse, and
 * hands clicks and long clicks to AdapterView's item listeners. setAdapter registers a data
 * observer, and any later change rebuilds every child through fillViews, which then requests a new
 * measure and layout. onMeasure gives each child an unbounded width and adds up their widths.
 * onLayout places the children left to right in child order along the top padding line.
 */
package com.ixnetix.maomaoclient.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的每一项从左到右排成一行，点击、长按交给 AdapterView 的监听。
 */
public class HorizontalListView3 extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;

    /**
     * Kept as a field so that the same observer instance can be unregistered when the adapter is
     * swapped.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter's changes from rebuilding this view. A null
        // adapter fails on the register call below.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        fillViews();
    }

    @Override
    public View getSelectedView() {
        // Selection is not tracked: there is never a selected view, and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 按适配器重新生成所有子项
     */
    private void fillViews() {
        // Removing in layout skips a layout request per child; the single requestLayout at the end
        // covers the whole rebuild. Views are always fetched with a null convertView.
        removeAllViewsInLayout();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A freshly inflated view may have no params, and onMeasure reads params.width and
            // params.height, so defaults are filled in here.
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, params, true);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and child captured in this iteration are used, so each listener
                    // reports its own item.
                    performItemClick(child, position, mAdapter.getItemId(position));
                }
            });
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return getOnItemLongClickListener().onItemLongClick(HorizontalListView3.this, child,
                            position, mAdapter.getItemId(position));
                }
            });
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        // An UNSPECIFIED width lets each child take its preferred width; the sum can pass the
        // parent's width, and resolveSize then clamps it.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(childWidthSpec, 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Children 80 and 120 px wide and 40 and 50 px tall, with 8 px padding on every side,
        // measure 216 wide and 66 tall.
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child shares the same top y, and nothing wraps, so children past the right
            // edge sit outside the visible area.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}

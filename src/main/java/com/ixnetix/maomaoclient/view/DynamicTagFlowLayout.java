/*
 * Lays out one styled TextView per tag string in rows, starting a new row when the next tag would
 * pass the padded width. setTags replaces all children, and then onMeasure and onLayout run the
 * same wrapping walk over the measured child sizes. The two walks must stay in step, or the
 * measured height and the placed positions will disagree. The spacing value separates tags within
 * a row and also separates rows.
 */
package com.ixnetix.maomaoclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixnetix.maomaoclient.R;

import java.util.ArrayList;

/**
 * 标签流式布局：每个标签一个 TextView，从左到右排列，排不下时换行。
 */
public class DynamicTagFlowLayout extends ViewGroup {

    //标签之间的间距
    private int spacing;

    public DynamicTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once from dp at construction, so a density of 2.0 gives 16 px between tags and
        // between rows.
        spacing = dp2px(8);
    }

    public void setTags(ArrayList<String> tags) {
        // Dropping the old children makes a second call replace the tags rather than add to them;
        // an empty list leaves no children.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tvTag = new TextView(getContext());
            tvTag.setText(tags.get(i));
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvTag.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvTag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bottom_blue));
            tvTag.setPadding(dp2px(8), dp2px(4), dp2px(8), dp2px(4));
            // WRAP_CONTENT lets measureChild size each tag to its text plus the 8/4 dp padding set
            // above.
            addView(tvTag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under an UNSPECIFIED spec the size can be 0, and then every tag after the first starts
        // its own row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test places the first tag of a row even when it alone is wider than
            // maxWidth, so that tag gets a row to itself.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                //换行
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            // x keeps a trailing spacing after each tag, and the next line takes it off: tags 100
            // and 60 px with 16 px spacing give x = 116 then 192, and width = 176.
            x += child.getMeasuredWidth() + spacing;
            width = Math.max(width, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row is added without a trailing spacing; with no children the height is just
        // the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping uses the laid-out width, which matches the measured one when the parent
        // honoured this view's measured size.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 8 dp at density 1.33 is
        // 10.64, which becomes 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Horizontal strip of equal-width text tabs kept in step with a ViewPager. setTabItemViews adds
 * the tabs and makes each click move the pager. setUpWithViewPager listens for page changes and
 * recolours the tabs, so the selection follows both taps and swipes.
 */
package com.ixnetix.maomaoclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 标签栏：一排文字标签，点击标签切换 ViewPager 页面，翻页时选中对应标签。
 */
public class BottomTabView extends LinearLayout {

    private ArrayList<TabItemView> tabItemViews = new ArrayList<>();
    private ViewPager viewPager;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemViews(ArrayList<TabItemView> tabItemViews) {
        // The list is kept so selectTab can reach the tabs. Called after setUpWithViewPager, it
        // leaves every tab in the default colour until the next page change.
        this.tabItemViews = tabItemViews;
        removeAllViews();
        for (int i = 0; i < tabItemViews.size(); i++) {
            final int position = i;
            TabItemView tabItemView = tabItemViews.get(i);
            // Width 0 with weight 1 splits the strip evenly, so four tabs on a 1080 px bar each
            // get 270 px.
            addView(tabItemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs the pager stored by setUpWithViewPager; the page change it causes
                    // fires onPageSelected, which recolours the tabs.
                    viewPager.setCurrentItem(position);
                }
            });
        }
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the starting tab at once, since onPageSelected fires only on later changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setStatus(i == position);
        }
    }

    /**
     * 一个文字标签：未选中用 colorDef，选中用 colorSelect。图标参数不使用。
     */
    public static class TabItemView extends TextView {

        private int colorDef;
        private int colorSelect;

        /**
         * colorDef and colorSelect are colour resource ids, resolved through ContextCompat each
         * time the status changes.
         */
        public TabItemView(Context context, String title, int colorDef, int colorSelect,
                           int iconResDef, int iconResSelect, int textSizeSp, boolean showIcon) {
            super(context);
            this.colorDef = colorDef;
            this.colorSelect = colorSelect;
            setText(title);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            setGravity(Gravity.CENTER);
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            setTextColor(ContextCompat.getColor(getContext(), selected ? colorSelect : colorDef));
        }
    }
}

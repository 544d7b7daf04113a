/*
 * Static about-company screen built on BaseActivity: the layout comes from initLayout, initView
 * makes this activity the back row's click listener, and onClick closes the screen on that row;
 * initData has nothing to load.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.view.View;
import android.widget.LinearLayout;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;

/**
 * 公司简介
 */
public class AboutWordActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_about_word;
    }

    @Override
    protected void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}

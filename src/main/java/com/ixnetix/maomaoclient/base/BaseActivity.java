/*
 * onCreate stores this activity as context before any subclass hook, so initView, initData and
 * showToast can use it. setContentView runs first, so views exist by the time initData runs.
 * Screens register themselves as click listener and handle clicks in onClick.
 */
package com.ixnetix.maomaoclient.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * 所有界面的基类：initLayout 给出布局，然后依次 initView、initData
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(initLayout());
        initView();
        initData();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Gives each fragment the same hook order as BaseActivity. onAttach stores the host context.
 * onCreateView then inflates initLayout without attaching it to the container, calls initView on
 * the new view and initData with the stored context, and returns the view.
 */
package com.ixnetix.maomaoclient.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 所有 Fragment 的基类：initLayout 给出布局，然后依次 initView、initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the attaching to the fragment framework, which adds the returned
        // view itself.
        View view = inflater.inflate(initLayout(), container, false);
        initView(view);
        initData(context);
        return view;
    }

    protected abstract int initLayout();

    protected abstract void initView(View view);

    protected abstract void initData(Context context);

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * RecyclerView holder for the load-more footer row. The constructor finds the container, progress
 * bar and title once, and bindHolder copies a FooterData onto them. Hidden parts use GONE, so they
 * take no space.
 */
package com.ixnetix.maomaoclient.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.bean.FooterData;

/**
 * 列表底部视图（layout_footer）：进度条和提示文字
 */
public class FooterHolder extends RecyclerView.ViewHolder {

    private LinearLayout llFooter;
    private ProgressBar progressBar;
    private TextView tvTitle;

    public FooterHolder(View itemView) {
        super(itemView);
        llFooter = itemView.findViewById(R.id.ll_footer);
        progressBar = itemView.findViewById(R.id.pb_footer);
        tvTitle = itemView.findViewById(R.id.tv_footer_title);
    }

    public void bindHolder(FooterData footerData) {
        // Hiding the outer container also hides the bar and title, whatever their own flags say.
        llFooter.setVisibility(footerData.isShowFooter() ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(footerData.isShowProgressBar() ? View.VISIBLE : View.GONE);
        tvTitle.setText(footerData.getTitle());
    }
}

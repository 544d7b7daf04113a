/*
 * Header holder; its layout needs FooterHolder's three view ids.
 */
package com.ixnetix.maomaoclient.adapter;

import android.view.View;

/**
 * 列表头部视图（layout_image_header），与底部视图绑定方式相同
 */
public class HeaderHolder extends FooterHolder {

    public HeaderHolder(View itemView) {
        super(itemView);
    }
}

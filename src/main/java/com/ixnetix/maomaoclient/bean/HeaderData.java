/*
 * Same three fields as FooterData; the second constructor flag controls header visibility.
 */
package com.ixnetix.maomaoclient.bean;

/**
 * 列表头部视图数据，与底部视图数据相同
 */
public class HeaderData extends FooterData {

    public HeaderData(boolean showProgressBar, boolean showHeader, String title) {
        super(showProgressBar, showHeader, title);
    }
}

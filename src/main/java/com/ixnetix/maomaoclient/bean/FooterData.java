/*
 * Holds the state that FooterHolder.bindHolder copies onto the footer row; the setters let one
 * instance be changed and bound again.
 */
package com.ixnetix.maomaoclient.bean;

/**
 * 列表底部视图数据：是否显示进度条、是否显示底部、提示文字
 */
public class FooterData {

    private boolean showProgressBar;
    private boolean showFooter;
    private String title;

    /**
     * Argument order is spinner flag, then visibility flag, then text; new FooterData(true, true,
     * title) shows the row with a spinner.
     */
    public FooterData(boolean showProgressBar, boolean showFooter, String title) {
        this.showProgressBar = showProgressBar;
        this.showFooter = showFooter;
        this.title = title;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

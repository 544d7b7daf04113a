/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels, for
 * placing content below the status bar.
 */
package com.ixnetix.maomaoclient.activity.propaganda.utils;

import android.app.Activity;

/**
 * 宣传页工具
 */
public class Utils {

    /**
     * 状态栏高度（android 的 status_bar_height），没有时为 0
     */
    public static int calcStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return activity.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }
}

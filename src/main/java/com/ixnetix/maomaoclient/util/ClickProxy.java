/*
 * Wraps another click listener and throttles it using the monotonic elapsedRealtime clock.
 */
package com.ixnetix.maomaoclient.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：interval 毫秒内的再次点击交给 IAgain，不再执行点击
 */
public class ClickProxy implements View.OnClickListener {

    private View.OnClickListener origin;
    private long interval;
    private long lastClick = 0;
    private IAgain mIAgain;

    public ClickProxy(long interval, View.OnClickListener origin, IAgain again) {
        this.interval = interval;
        this.origin = origin;
        this.mIAgain = again;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A lastClick of 0 means no click yet. With interval 1000, clicks at 5000 and 5600 ms run
        // the listener once and report the second as a repeat. A click at 6100 runs again, because
        // only accepted clicks reset the timer.
        if (lastClick != 0 && now - lastClick < interval) {
            if (mIAgain != null) {
                mIAgain.onAgain();
            }
        } else {
            lastClick = now;
            origin.onClick(v);
        }
    }

    public interface IAgain {
        void onAgain();
    }
}

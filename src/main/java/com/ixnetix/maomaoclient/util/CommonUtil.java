/*
 * Static helpers that post work to the main thread, show a date dialog that opens on today with
 * optional bounds, and format today's date.
 */
package com.ixnetix.maomaoclient.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用方法：切回主线程、选日期、当天日期
 */
public class CommonUtil {

    public static void runOnUIThread(Runnable runnable) {
        // The runnable is always queued, even when the caller is already on the main thread, so it
        // runs later rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 从今天开始的日期选择框。
     * noPastDate：预约表单用，今天以前的日期不能选；
     * withinOneMonth：最多只能选到一个月以后（预约实地看货）。
     * 查询条件传两个 false，不限日期。
     */
    public static void showDatePicker(Activity activity, DatePickerDialog.OnDateSetListener listener,
                                      boolean noPastDate, boolean withinOneMonth) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, listener,
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        if (noPastDate) {
            Calendar min = Calendar.getInstance();
            // The minimum is midnight today, so today stays selectable while earlier days are
            // blocked.
            min.set(Calendar.HOUR_OF_DAY, 0);
            min.set(Calendar.MINUTE, 0);
            min.set(Calendar.SECOND, 0);
            min.set(Calendar.MILLISECOND, 0);
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        if (withinOneMonth) {
            Calendar max = Calendar.getInstance();
            // Calendar clamps the day when adding a month, so from January 31 the cap becomes the
            // end of the last day of February.
            max.add(Calendar.MONTH, 1);
            max.set(Calendar.HOUR_OF_DAY, 23);
            max.set(Calendar.MINUTE, 59);
            max.set(Calendar.SECOND, 59);
            max.set(Calendar.MILLISECOND, 999);
            dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        }
        dialog.show();
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getStringDateShort() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // date uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date());
    }
}

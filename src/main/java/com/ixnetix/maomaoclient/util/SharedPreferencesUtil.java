/*
 * Reads and writes strings in one private preferences file named "config" that the whole app
 * shares, so a key written by one screen is seen by all.
 */
package com.ixnetix.maomaoclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息
 */
public class SharedPreferencesUtil {

    private static final String NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString sees the value.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 退出登录时清空，只留下 MyApp 写入的已安装版本号 "version"
     */
    public static void delete(Context context) {
        String version = getString(context, "version", "");
        getSp(context).edit().clear().putString("version", version).apply();
    }
}

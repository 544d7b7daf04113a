/*
 * Application subclass that keeps the app context and server base URL in statics for callers
 * without a Context. At start it saves the installed version name. It can also finish screens
 * registered under a name.
 */
package com.ixnetix.maomaoclient.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Application：全局 Context、服务器地址、版本号、按名字关闭的界面
 */
public class MyApp extends Application {

    private static Context context;
    private static String server;
    private static Map<String, Activity> destoryMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The system property, when set, overrides the built-in default server.
        server = System.getProperty("maomao.server", "http://203.0.113.10:8080");
        // MainActivity 用 "version" 和服务器上的最新版本比较
        SharedPreferencesUtil.saveString(context, "version", getVersionName());
    }

    public static Context getContext() {
        return context;
    }

    public static String getServer() {
        return server;
    }

    /**
     * 已安装的版本名
     */
    public static String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }

    public static void addDestoryActivity(Activity activity, String activityName) {
        // Registering a second activity under the same name replaces the first, which can then no
        // longer be finished here.
        destoryMap.put(activityName, activity);
    }

    public static void destoryActivity(String activityName) {
        // remove drops the entry before finishing, so each registration works once and the map
        // does not keep the finished activity.
        Activity activity = destoryMap.remove(activityName);
        if (activity != null) {
            activity.finish();
        }
    }
}

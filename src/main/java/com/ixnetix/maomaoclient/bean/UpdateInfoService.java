/*
 * Calls the version endpoint on the configured server with a blocking OkHttp call and parses the
 * body into UpdateInfo. An HTTP failure, or a body that parses to null, becomes an Exception
 * carrying the status code or the raw text. The Context argument is not kept.
 */
package com.ixnetix.maomaoclient.bean;

import android.content.Context;

import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.JsonUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 从服务器取最新版本信息（阻塞，放在子线程里调用）
 */
public class UpdateInfoService {

    public UpdateInfoService(Context context) {
    }

    public UpdateInfo getUpDateInfo() throws Exception {
        Request request = new Request.Builder()
                .url(MyApp.getServer() + "/app/client/version.do")
                .build();
        Response response = new OkHttpClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new Exception("version.do failed: " + response.code());
        }
        // body().string() reads the whole body and closes it.
        String json = response.body().string();
        UpdateInfo info = JsonUtil.parseJsonToBean(json, UpdateInfo.class);
        if (info == null) {
            throw new Exception("version.do reply not parsed: " + json);
        }
        return info;
    }
}

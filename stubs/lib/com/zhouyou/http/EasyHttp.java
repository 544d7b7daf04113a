package com.zhouyou.http;

import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

/**
 * Stand-in for the EasyHttp library (com.zhouyou.http), which no registry serves: builds GET and
 * POST requests that are handed on to OkHttp 3.
 */
public class EasyHttp {

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}

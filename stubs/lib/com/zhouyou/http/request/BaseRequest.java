package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for EasyHttp's request base, which no registry serves: the timeouts, parameters and
 * timestamp GET and POST share, and the call through one shared OkHttpClient (per-request
 * timeouts via newBuilder). The callback runs on the main thread.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private long readTimeOut;
    private long writeTimeOut;
    private long connectTimeout;
    private boolean timeStamp;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    R self() {
        return (R) this;
    }

    public R readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return self();
    }

    public R writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return self();
    }

    public R connectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    /**
     * true adds the parameter "timeStamp" (the current time in ms) when the request is sent.
     */
    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return self();
    }

    /**
     * Builds the OkHttp request from the url and the given parameters.
     */
    abstract Request buildRequest(LinkedHashMap<String, String> params);

    /**
     * Returns nothing, whereas EasyHttp's execute returns a Disposable that can cancel the
     * request, so a call started through this stub cannot be cancelled through the request.
     */
    public void execute(final SimpleCallBack<String> callBack) {
        LinkedHashMap<String, String> allParams = new LinkedHashMap<>(params);
        if (timeStamp) {
            allParams.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        }
        // A timeout left at zero keeps OkHttp's own ten-second default, because this stub has no
        // global timeouts set through EasyHttp to fall back on.
        OkHttpClient.Builder builder = CLIENT.newBuilder();
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        builder.build().newCall(buildRequest(allParams)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack, new ApiException(e.getMessage() != null ? e.getMessage() : e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(callBack, new ApiException("HTTP " + response.code(), null));
                        return;
                    }
                    final String body = response.body().string();
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    postError(callBack, new ApiException(e.getMessage() != null ? e.getMessage() : e.toString(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(final SimpleCallBack<String> callBack, final ApiException e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }

    static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

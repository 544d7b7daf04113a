package com.zhouyou.http.body;

/**
 * Stand-in for EasyHttp's UIProgressResponseCallBack, which no registry serves: the upload
 * progress of a file part, called on the main thread.
 */
public abstract class UIProgressResponseCallBack {

    public abstract void onUIResponseProgress(long bytesWritten, long contentLength, boolean done);
}

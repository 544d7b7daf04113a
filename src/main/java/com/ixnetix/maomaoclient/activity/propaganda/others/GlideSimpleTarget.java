/*
 * Adapts a Glide bitmap load to ImageWatcher. Started, ready and failed events go unchanged to the
 * LoadCallback given at construction, and a cleared load is ignored. The Glide transition is
 * dropped, so the watcher gets only the decoded Bitmap.
 */
package com.ixnetix.maomaoclient.activity.propaganda.others;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import ch.ielse.view.imagewatcher.ImageWatcher;

/**
 * Glide 的 Bitmap 目标：把加载开始、结果和失败交给 ImageWatcher 的回调
 */
public class GlideSimpleTarget extends CustomTarget<Bitmap> {

    private ImageWatcher.LoadCallback mLoadCallback;

    public GlideSimpleTarget(ImageWatcher.LoadCallback loadCallback) {
        this.mLoadCallback = loadCallback;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        mLoadCallback.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        mLoadCallback.onResourceReady(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        mLoadCallback.onLoadFailed(errorDrawable);
    }

    /**
     * Left empty, so clearing the request sends nothing to the callback.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}

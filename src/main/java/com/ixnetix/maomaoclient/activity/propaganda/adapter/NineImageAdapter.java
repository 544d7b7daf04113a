/*
 * Supplies the images for NineGridView. getCount gives the number of URLs. getView builds a fresh
 * center-cropped ImageView for a position and starts a Glide load into it, using the request and
 * transition options the caller passed in. No views are cached, so each call creates a new one.
 */
package com.ixnetix.maomaoclient.activity.propaganda.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * 九宫格图片适配器：为每个位置生成 ImageView 并用 Glide 加载图片
 */
public class NineImageAdapter {

    private Context context;
    private RequestOptions mRequestOptions;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    private ArrayList<String> mImageUrls;

    public NineImageAdapter(Context context, RequestOptions requestOptions,
                            DrawableTransitionOptions drawableTransitionOptions, ArrayList<String> imageUrls) {
        this.context = context;
        this.mRequestOptions = requestOptions;
        this.mDrawableTransitionOptions = drawableTransitionOptions;
        this.mImageUrls = imageUrls;
    }

    public int getCount() {
        return mImageUrls.size();
    }

    /**
     * position indexes mImageUrls directly, so it must be below getCount(); NineGridView asks only
     * for the first nine.
     */
    public ImageView getView(int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .load(mImageUrls.get(position))
                .apply(mRequestOptions)
                .transition(mDrawableTransitionOptions)
                .into(imageView);
        return imageView;
    }
}

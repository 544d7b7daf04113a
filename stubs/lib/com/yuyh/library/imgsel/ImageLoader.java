package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the image picker library's ImageLoader (com.yuyh.library.imgsel), which no
 * registry serves: draws one picture of the picker's grid.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}

/*
 * Shows full screen the image whose URL arrives in the picurl intent extra, loaded by Glide
 * center-cropped into iv_big_pic; a tap on the image closes the screen.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ixnetix.maomaoclient.R;

/**
 * 描述：图片浏览
 */

public class PictureBigActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_big_picture);
        String picUrl = getIntent().getStringExtra("picurl");
        ImageView picture = findViewById(R.id.iv_big_pic);
        Glide.with(this)
                .load(picUrl)
                .centerCrop()
                .into(picture);
        // The whole image acts as the close control.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

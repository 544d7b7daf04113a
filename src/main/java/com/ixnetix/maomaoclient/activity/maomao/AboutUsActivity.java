/*
 * Menu screen of four images routed through one click handler. Back closes the screen, the word
 * and staff images open their screens, and the video image only shows a short toast.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        ImageView ivVideo = findViewById(R.id.iv_video);
        ImageView ivWord = findViewById(R.id.iv_word);
        ImageView ivStaff = findViewById(R.id.iv_staff);

        llBack.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        ivWord.setOnClickListener(this);
        ivStaff.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // All four views register this activity as their listener, so every tap arrives here and
        // is told apart by view id. An id not listed falls through and does nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            //「AboutWordActivity」点击文字
            case R.id.iv_word:
                startActivity(new Intent(this, AboutWordActivity.class));
                break;
            //「AboutStaffActivity」点击员工
            case R.id.iv_staff:
                startActivity(new Intent(this, AboutStaffActivity.class));
                break;
            //点击视频
            case R.id.iv_video:
                Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_about_us;
    }

}

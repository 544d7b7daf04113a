/*
 * Shows one staff member's details, received as a Serializable Staff.Data extra from the staff
 * list screen. initLayout reads the extra, and initView fills the picture, the text fields and the
 * tag layout from it.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.maomao.Staff;
import com.ixnetix.maomaoclient.view.DynamicTagFlowLayout;

public class AboutStaffDetailActivity extends BaseActivity {
    private Staff.Data data;

    @Override
    protected int initLayout() {
        // initView dereferences data without a null check. The staff_data extra must therefore be
        // present, and it must be read here before initView runs.
        data = (Staff.Data) getIntent().getSerializableExtra("staff_data");
        return R.layout.activity_about_staff_detail;
    }

    @Override
    protected void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        ImageView ivPic = findViewById(R.id.iv_pic);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvDepart = findViewById(R.id.tv_depart);
        TextView tvCompany = findViewById(R.id.tv_company);
        TextView tvDesc = findViewById(R.id.tv_desc);
        DynamicTagFlowLayout dtfl = findViewById(R.id.gv_advantage);

        llBack.setOnClickListener(this);

        // Glide scales the picture to fit inside the view. It shows the jiazaizhong image while
        // loading and the white color resource if the load fails.
        Glide.with(this)
                .load(data.pic)
                .fitCenter()
                .placeholder(R.mipmap.jiazaizhong)
                .error(R.color.white)
                .into(ivPic);

        tvName.setText(data.name);
        tvDepart.setText(data.depart);
        tvCompany.setText(data.company);
        tvDesc.setText(data.introduce);
        dtfl.setTags(data.labels);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back)
            finish();

    }

    @Override
    protected void initData() {

    }
}

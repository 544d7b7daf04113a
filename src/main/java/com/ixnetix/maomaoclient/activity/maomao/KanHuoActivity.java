/*
 * Hosts three fixed fragments in a ViewPager under a tab bar, and offers buttons that open the two
 * send screens. initView builds the fragments, wraps them in a FragmentPagerAdapter and binds the
 * tab bar to the pager. onClick handles back and the two send icons.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.fragment.maomao.KanHuoFragment1;
import com.ixnetix.maomaoclient.fragment.maomao.KanHuoFragment2;
import com.ixnetix.maomaoclient.fragment.maomao.KanHuoFragment3;
import com.ixnetix.maomaoclient.view.BottomTabView;

import java.util.ArrayList;

public class KanHuoActivity extends BaseActivity {


    private ArrayList<Fragment> fragments = new ArrayList<>();

    private ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_kanhuo_shidi;
    }

    @Override
    protected void initView() {

        LinearLayout ll_back = findViewById(R.id.ll_back);
        TextView tvSend = findViewById(R.id.tv_send);
        TextView tvTitel = findViewById(R.id.tv_titel);
        ImageView ivSendShidi = findViewById(R.id.iv_send_shidi);
        ImageView ivSendPic = findViewById(R.id.iv_send_pic);

        tvTitel.setText("看货信息");

        ViewPager viewPager = findViewById(R.id.viewPager);

        //设置viewPager的预加载页面数
        viewPager.setOffscreenPageLimit(2);

        BottomTabView topTabView = findViewById(R.id.topTabView);
        fragments = new ArrayList<>();
        KanHuoFragment1 pendingFragment = new KanHuoFragment1();
        KanHuoFragment2 confirmedFragment = new KanHuoFragment2();
        KanHuoFragment3 statsFragment = new KanHuoFragment3();
        fragments.add(pendingFragment);
        fragments.add(confirmedFragment);
        fragments.add(statsFragment);

        // The adapter returns the prebuilt instances from fragments by index and reports
        // fragments.size() (3) as the page count.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {


            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }


            @Override
            public int getCount() {
                return fragments.size();
            }


        });


        // Tabs are created and added in the same order as the fragments: pending, confirmed,
        // stats.
        BottomTabView.TabItemView tabItemView1 = new BottomTabView.TabItemView(this, "待确认", R.color.bottom_grey,
                R.color.bottom_blue, 0, 0, 16, false);
        BottomTabView.TabItemView tabItemView2 = new BottomTabView.TabItemView(this, "已确认", R.color.bottom_grey,
                R.color.bottom_blue, 0, 0, 16, false);
        BottomTabView.TabItemView tabItemView3 = new BottomTabView.TabItemView(this, "看货统计", R.color.bottom_grey,
                R.color.bottom_blue, 0, 0, 16, false);
        tabItemViews.add(tabItemView1);
        tabItemViews.add(tabItemView2);
        tabItemViews.add(tabItemView3);

        topTabView.setTabItemViews(tabItemViews);
        // Called after setTabItemViews, so the tab bar already has its three tabs when it is tied
        // to the pager.
        topTabView.setUpWithViewPager(viewPager);

        ll_back.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivSendShidi.setOnClickListener(this);
        ivSendPic.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        Intent intent;
        // Only back and the two send icons are handled here; other registered views have no case
        // and do nothing.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_send_shidi:
                intent = new Intent(context, SendKanHuoShiDiActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_send_pic:
                intent = new Intent(context, SendKanHuoPicActivity.class);
                startActivity(intent);
                break;
        }

    }
}

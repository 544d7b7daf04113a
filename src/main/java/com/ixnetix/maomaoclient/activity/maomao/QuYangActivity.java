/*
 * Shows two fragment pages in a ViewPager, one for each bottom tab, labelled 待发出 and 已发出. The
 * pager adapter hands out prebuilt fragment instances from a fixed list, so page order follows the
 * order in which they were added. The back control closes the screen and the send control opens
 * SendQuYangActivity.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.fragment.maomao.QuYangFragment1;
import com.ixnetix.maomaoclient.fragment.maomao.QuYangFragment2;
import com.ixnetix.maomaoclient.view.BottomTabView;

import java.util.ArrayList;

/**
 * 描述：取样信息
 */

public class QuYangActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvSend,tvTitle;

    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private BottomTabView bottmtabView;
    private ArrayList<BottomTabView.TabItemView> tabItemViews=new ArrayList<>();

    @Override
    protected int initLayout() {

        return R.layout.activity_quyang;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        tvSend = findViewById(R.id.tv_send);
        tvTitle = findViewById(R.id.tv_titel);
        tvTitle.setText("取样信息");
        viewPager=findViewById(R.id.viewPager);
        bottmtabView=findViewById(R.id.topTabView);

        fragments = new ArrayList<>();
        fragments.add(new QuYangFragment1());
        fragments.add(new QuYangFragment2());

        // getItem returns the same instances each time rather than creating new ones; position 0
        // is QuYangFragment1 and position 1 is QuYangFragment2.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(adapter);

        // Tabs are added in the same order as the fragments, so the first tab pairs with
        // QuYangFragment1 and the second with QuYangFragment2.
        BottomTabView.TabItemView tabItemView1 = new BottomTabView.TabItemView(this, "待发出", R.color.bottom_grey,
                R.color.bottom_blue, 0, 0, 16, false);
        BottomTabView.TabItemView tabItemView2 = new BottomTabView.TabItemView(this, "已发出", R.color.bottom_grey,
                R.color.bottom_blue, 0, 0, 16, false);
        tabItemViews.add(tabItemView1);
        tabItemViews.add(tabItemView2);
        bottmtabView.setTabItemViews(tabItemViews);
        bottmtabView.setUpWithViewPager(viewPager);

        llBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two handled here are ignored.
        switch (view.getId()){
            case R.id.ll_back:
                //返回按钮
                finish();
                break;
            case R.id.tv_send:
                //发取样
                startActivity(new Intent(context, SendQuYangActivity.class));
                break;
            default:
                break;
        }
    }
}

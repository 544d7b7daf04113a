/*
 * Stock-count screen that hosts three fragments in content_main and switches among them with a
 * radio group; the record link opens PanKuRecordActivity. All three fragments are built once, and
 * switching only hides and shows them, so each keeps its state while the activity lives. mIndex
 * holds the index of the visible fragment, and setIndexSelected updates it.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.fragment.maomao.PanKuFragment1;
import com.ixnetix.maomaoclient.fragment.maomao.PanKuFragment2;
import com.ixnetix.maomaoclient.fragment.maomao.PanKuFragment3;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;

public class PanKuActivity extends BaseActivity {

    private TextView tvRecord;
    private RadioGroup rgStatus;
    private String userId;
    /**
     * Starts at 0, which matches fragment1 being added first. setIndexSelected reads it to know
     * which fragment to hide.
     */
    int mIndex;
    private Fragment[] mFragments;

    @Override
    protected int initLayout() {
        userId = SharedPreferencesUtil.getString(this,"userId","");
        return R.layout.activity_panku;
    }

    @Override
    protected void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        tvRecord = findViewById(R.id.tv_record);
        TextView tvTitel = findViewById(R.id.tv_titel);
        tvTitel.setText("盘库信息");
        rgStatus = findViewById(R.id.rg_status);
        llBack.setOnClickListener(this);
        tvRecord.setOnClickListener(this);

        PanKuFragment1 fragment1 = new PanKuFragment1();
        PanKuFragment2 fragment2 = new PanKuFragment2();
        PanKuFragment3 fragment3 = new PanKuFragment3();
        // The array order matches the radio buttons: 0 for rb_all, 1 for rb_in, 2 for rb_out.
        mFragments = new Fragment[]{fragment1, fragment2, fragment3};
        // 开启事务
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_main,fragment1);
        // 提交事务
        ft.commit();
        // mIndex is already 0, so this call returns at once; fragment1 was shown by the add just
        // before.
        setIndexSelected(0);
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Checked ids other than these three are ignored.
                switch (i){
                    case R.id.rb_all:
                        setIndexSelected(0);
                        break;
                    case R.id.rb_in:
                        setIndexSelected(1);
                        break;
                    case R.id.rb_out:
                        setIndexSelected(2);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void setIndexSelected(int index) {
        // Selecting the fragment that is already visible does nothing.
        if (mIndex == index) {
            return;
        }
        // 开启事务
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 隐藏
        ft.hide(mFragments[mIndex]);
        // 判断此Fragment是否已经添加到Activity
        if (!mFragments[index].isAdded()) {
            // On its first selection a fragment is added and shown. Later selections only show it,
            // so no fragment is ever added twice.
            ft.add(R.id.content_main, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }

        ft.commit();
        // 再次赋值
        mIndex = index;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_record:
                startActivity(new Intent(context, PanKuRecordActivity.class));
                break;
        }
    }
}

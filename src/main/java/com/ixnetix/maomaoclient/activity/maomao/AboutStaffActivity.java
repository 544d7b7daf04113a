/*
 * Fetches the staff list from the server, shows it in a ListView and opens a detail screen for a
 * tapped entry. initData requests staff.do. When the response parses with status 0 and non-null
 * data, the entries are appended to staffList and a STAFF message is posted to mHandler, which
 * calls setAdapter. setAdapter builds the adapter on first use and afterwards hands it the same
 * list to refresh. Item taps look up staffList by position and pass that Staff.Data as a
 * Serializable extra to AboutStaffDetailActivity.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.AboutStaffAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.maomao.Staff;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

public class AboutStaffActivity extends BaseActivity {
    private ListView lvStaff;
    private AboutStaffAdapter adapter;

    /**
     * Shared by the network callback, the adapter and the click listener. Entries are only ever
     * appended, never removed, so list positions line up with adapter rows.
     */
    private ArrayList<Staff.Data> staffList = new ArrayList<>();
    private static int STAFF = 1;
    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity,
     * which is the main thread. setAdapter therefore runs there, whichever thread delivered the
     * response.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == STAFF) {
                setAdapter();
            }
        }
    };
    @Override
    protected void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        lvStaff = findViewById(R.id.lv_staff);

        llBack.setOnClickListener(this);
        lvStaff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes staffList directly; this holds because the adapter was built
                // over this same list.
                Staff.Data data = staffList.get(position);
                Intent intent = new Intent(AboutStaffActivity.this, AboutStaffDetailActivity.class);
                Bundle bundle = new Bundle();
                // The key staff_data must match the one AboutStaffDetailActivity reads with
                // getSerializableExtra.
                bundle.putSerializable("staff_data", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The first delivery creates the adapter and attaches it to lvStaff. Later deliveries keep
     * that adapter and give the list to reflushList instead of replacing it.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AboutStaffAdapter(this, staffList);
            lvStaff.setAdapter(adapter);
        } else {
            adapter.reflushList(staffList);
        }
    }

    @Override
    protected void initData() {
        EasyHttp.get(MyApp.getServer() + "/app/client/staff.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        Staff staff = JsonUtil.parseJsonToBean(response, Staff.class);
                        // Only status 0 counts as success. A null parse, any other status or null
                        // data leaves the list untouched and shows nothing, while transport
                        // failures reach onError and are shown as a toast.
                        if (staff != null && staff.status == 0) {
                            if (staff.data != null) {
                                staffList.addAll(staff.data);
                                Message msg = Message.obtain();
                                msg.what = STAFF;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_about_staff;
    }
}

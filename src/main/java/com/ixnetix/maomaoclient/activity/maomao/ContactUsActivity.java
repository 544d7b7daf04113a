/*
 * Lists the contact entries of one company chosen on the previous screen. initLayout reads the
 * companyId extra, and initData sends it as the id parameter to contactUs.do. A successful
 * response with status 0 is appended to list and signalled to mHandler, which attaches a new
 * ContactUsAdapter over list.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.ContactUsAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.ContactUs;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

public class ContactUsActivity extends BaseActivity {
    private ListView lvContact;
    private LinearLayout llBack;
    private ArrayList<ContactUs.Data> list = new ArrayList<ContactUs.Data>();
    private static final int CONTACTS = 0;
    private int companyId;

    /**
     * Created with the activity, so it runs on the main thread's looper and handleMessage may set
     * the ListView's adapter.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CONTACTS) {
                // A new adapter is built on every message, over the same list that the callback
                // appends to.
                ContactUsAdapter adapter = new ContactUsAdapter(ContactUsActivity.this, list);
                lvContact.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        }
    };

    @Override
    protected int initLayout() {
        // Read before the layout is returned, so it is set by the time initData builds the
        // request. A missing extra gives 0, and that 0 is still sent.
        companyId = getIntent().getIntExtra("companyId", 0);
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        lvContact = findViewById(R.id.lv_contact);
        llBack.setOnClickListener(this);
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
    protected void initData() {
        // The id parameter is companyId turned into text; for example, 12 becomes "12".
        EasyHttp.get(MyApp.getServer() + "/app/client/contactUs.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .timeStamp(true)
                .params("id", companyId + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.e("response", response);
                        ContactUs contactUs = JsonUtil.parseJsonToBean(response, ContactUs.class);
                        // Only status 0 counts as success. Otherwise, or if parsing yields null,
                        // nothing is shown and the list stays as it was.
                        if (contactUs != null && contactUs.status == 0) {
                            list.addAll(contactUs.data);
                            Message message = Message.obtain();
                            message.what = CONTACTS;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }
}

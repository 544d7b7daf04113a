/*
 * Shows the photos stored for one goods record: initLayout takes the bill number, client name and
 * record id from the intent, initView fills the header, and initData requests the photo URLs from
 * the server. On success the URLs are added to photoUrls, and a message tells the handler to bind
 * a grid adapter on the main thread. On a network error the error message is shown as a toast.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.CustomerApplyPicGridAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.Bills;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import java.util.ArrayList;

public class ViewUploadedKanhuoPicActivity extends BaseActivity {

    private LinearLayout back;
    private GridView gv_pic;
    private TextView tvBill;
    private TextView tvClient;
    private String billNob = "";
    private String client = "";
    private int clientGoodsId;
    private ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Message code the handler matches to know the photo list is ready.
     */
    private static int PICTURES = 1;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PICTURES) {
                CustomerApplyPicGridAdapter adapter = new CustomerApplyPicGridAdapter(ViewUploadedKanhuoPicActivity.this, photoUrls);
                gv_pic.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        billNob = intent.getStringExtra("billNob");
        client = intent.getStringExtra("client");
        // Without the extra the id is 0, and the request below is then sent with id "0".
        clientGoodsId = intent.getIntExtra("clientGoodsId", 0);
        return R.layout.activity_view_pic;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.ll_back);
        gv_pic = findViewById(R.id.gv_pic);
        tvBill = findViewById(R.id.tv_bill);
        tvClient = findViewById(R.id.tv_client);
        tvBill.setText(billNob);
        tvClient.setText(client);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The 30-second read, write and connect timeouts apply only to this request.
        GetRequest getRequest = EasyHttp.get(MyApp.getServer() + "/example/client/lookphoto.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("id", clientGoodsId + "");
        getRequest.timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                Bills data = JsonUtil.parseJsonToBean(s, Bills.class);
                // A null parse or a non-zero status leaves the grid unbound and shows no message.
                if (data != null && data.status == 0) {
                    photoUrls.addAll(data.data);
                    Message message = Message.obtain();
                    message.what = PICTURES;
                    // Binding is done in the handler, so the adapter is set through the
                    // main-thread message queue.
                    mHandler.sendMessage(message);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the goods that match a bill number and container number passed in by the launching intent,
 * loaded once from dimFindGoods.do for the saved user id. initLayout reads the intent extras and
 * the preferences, and initData sends the single request. A successful, non-empty response is
 * appended to billList and posted to the main-thread handler, which builds a new adapter over that
 * list. Nothing reloads the list or loads more pages after this first request.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.PanKuBillAdapter2;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.maomao.PanKuBill;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

public class PanKuCustomerBillActivity2 extends BaseActivity {

      /**
       * Message code posted by the request callback; the handler ignores any other what value.
       */
      private  static int CUSTOMER = 1;
    private LinearLayout llBack;
     private ListView lvBill;

    private ArrayList<PanKuBill.Data> billList = new ArrayList<>();
    private String userId;
    private String shipper = "";      //货主
    private int statusType;
    private String billNo = "";//提单号
    private String contNo = "";//箱号
    private PanKuBillAdapter2 adapter;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CUSTOMER) {
                // A new adapter is built for each message, always over the same billList, with
                // shipper and statusType passed along.
                adapter = new PanKuBillAdapter2(PanKuCustomerBillActivity2.this,billList,shipper,statusType);
                lvBill.setAdapter(adapter);
            }
        }
    };

    @Override
    protected int initLayout() {
        userId = SharedPreferencesUtil.getString(this,"userId","");
        Intent intent = getIntent();
        billNo = intent.getStringExtra("billNo");
        shipper = intent.getStringExtra("shipper");
        contNo = intent.getStringExtra("contNo");
        // -1 when the intent has no statusType extra; it is not sent to the server and only
        // reaches the adapter.
        statusType = intent.getIntExtra("statusType",-1);
        return R.layout.activity_panku_bill2;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        lvBill = findViewById(R.id.lv_bill);

        llBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Only the bill number, container number and client id are sent; shipper and statusType go
        // only to the adapter.
        EasyHttp.get(MyApp.getServer() + "/ixnetix/client/dimFindGoods.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)//局部定义写超时
                .connectTimeout(30 * 1000)//局部定义连接超时
                .params("billNo",billNo)  //提单号
                .params("contNo",contNo)        //箱号
                .params("clientId",userId)     //客户id
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.e("response",response);

                        PanKuBill panKuBill = JsonUtil.parseJsonToBean(response,PanKuBill.class);
                        // An unparsable response, a non-zero status or an empty list leaves the
                        // screen unchanged with no message; only onError shows a toast.
                        if (panKuBill != null && panKuBill.status == 0) {
                            if (panKuBill.data.size() != 0) {
                                billList.addAll(panKuBill.data);
                                Message msg = Message.obtain();
                                msg.what = CUSTOMER;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    /**
     * Only the back row has a listener here, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}

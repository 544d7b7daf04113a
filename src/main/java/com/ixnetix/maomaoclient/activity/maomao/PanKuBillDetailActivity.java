/*
 * Lists the containers of one stock-count bill. It takes shipper, billNo and checkType from the
 * starting intent and requests checkBill.do asynchronously with OkHttp. The response is parsed
 * into BillContainer, and its data goes to the main thread through mHandler. The handler appends
 * that data to goodsList, which backs the list adapter, refreshes the list, and toggles the
 * no-data label. The handler uses adapter and tvNoData, so initView has to assign them before a
 * response is handled.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.PanKuBillContainerAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.maomao.BillContainer;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PanKuBillDetailActivity extends BaseActivity {

    /**
     * What code for the single message type this screen posts.
     */
    private static int GOODS = 1 ;
    private String billNo = "";
    private String shipper = "";
    private int checkType;
    /**
     * The adapter is given this same list, so appending to it and calling notifyDataSetChanged is
     * enough to refresh the ListView.
     */
    private ArrayList<BillContainer.Data> goodsList = new ArrayList<>();
    private PanKuBillContainerAdapter adapter;
    private TextView tvNoData;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if(msg.what == GOODS){
                // obj is null after a network failure or a non-zero status. Nothing is added then,
                // and an empty list shows the no-data label.
                if(msg.obj != null){
                    goodsList.addAll((ArrayList<BillContainer.Data>) msg.obj);
                }
                if(goodsList.size() == 0){
                    tvNoData.setVisibility(View.VISIBLE);
                }else {
                    tvNoData.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

        };
    };

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        shipper = intent.getStringExtra("shipper");
        billNo = intent.getStringExtra("billNo");
        // checkType falls back to 0 when the intent lacks that extra.
        checkType = intent.getIntExtra("checkType",0);
        LogUtil.e("....",shipper +" "+ billNo +" "+checkType);
        return R.layout.activity_panku_bill2;
    }

    @Override
    protected void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        TextView tvTitel = findViewById(R.id.tv_titel);
        tvNoData = findViewById(R.id.tv_noData);
        // The bill number serves as the screen title.
        tvTitel.setText(billNo);
        ListView lvBill = findViewById(R.id.lv_bill);
        adapter = new PanKuBillContainerAdapter(this, goodsList);
        lvBill.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        llBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The three values are placed into the query string as given. For example, shipper "A",
        // billNo "B1" and checkType 2 give ...?shipper=A&billNo=B1&checkType=2.
        String url = MyApp.getServer() + "/ixnetix/client/checkBill.do?shipper="+shipper+"&billNo="+billNo+"&checkType="+checkType;
        LogUtil.e("url",url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // enqueue runs these callbacks on an OkHttp background thread, so all view updates go
        // through mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("getUserInformation--fail", "error==" + e.toString());
                // A failure still posts GOODS with no data, so the screen moves to its no-data
                // state.
                mHandler.sendEmptyMessage(GOODS);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read as a string only once.
                String responseData = response.body().string();
                // For an empty body no message is posted, and the list and label stay as initView
                // left them.
                if (responseData!= null&&!responseData.equals("")) {
                    LogUtil.e("业务棉", responseData);
                    BillContainer container = JsonUtil.parseJsonToBean(responseData,BillContainer.class);
                    // Only status 0 with a parsed container passes data on; a parse that returns
                    // null or any other status posts the message with no obj.
                    if(container !=null &&container.status == 0){
                        Message msg = Message.obtain();
                        msg.what = GOODS;
                        msg.obj = container.data;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = Message.obtain();
                        msg.what = GOODS;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back control is the only view this screen handles.
        if(v.getId() == R.id.ll_back){
            finish();
        }
    }
}

/*
 * Posts a bill number and a remark to the server's lookImage endpoint and suggests bill numbers
 * while the user types. Each text change in etBill calls getBill, which sends an OkHttp request to
 * findBills.do with the current text and, when bills come back, gives the AutoCompleteTextView a
 * new adapter on the UI thread. Submit goes through the canClick latch: it is cleared before
 * upLoad and set again on an empty bill, a network error or a non-success response. As a result, a
 * second tap does nothing while a submission is pending. userId, read in initLayout, is sent as
 * clientId.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.Bills;
import com.ixnetix.maomaoclient.bean.maomao.CustomerPicReturn;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;
import com.ixnetix.maomaoclient.view.EditTextContent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 发布看货图片
 */
public class SendKanHuoPicActivity extends BaseActivity {

    private LinearLayout llBack;
    private AutoCompleteTextView etBill;
    private EditTextContent etRemark;
    private Button btSubmit;
    private String userId;
    private String bill = "";
    private String remark = "";
    /**
     * Latch against repeated submits: false from the tap until upLoad reports a failure.
     */
    private boolean canClick = true;

    @Override
    protected int initLayout() {
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        return R.layout.activity_send_kanhuo_pic;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        etBill = findViewById(R.id.et_bill);
        etRemark = findViewById(R.id.et_remark);
        btSubmit = findViewById(R.id.bt_submit);
        llBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        etBill.addTextChangedListener(new TextWatcher() {  //联想监听

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every change starts its own request, including text set from a picked
                // suggestion; whichever response lands last sets the adapter.
                getBill(s.toString(),etBill);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            // Opens another instance of this same screen.
            case R.id.ll_kan:
                startActivity(new Intent(context,SendKanHuoPicActivity.class));
                break;
            case R.id.bt_submit:
                // Clearing the latch before upLoad means taps made while the request is pending
                // fall through without effect.
                if (canClick){
                    canClick = false;
                    upLoad();
                }
                break;
        }
    }

    private void getBill(String key,final AutoCompleteTextView auto_tidan){
        // addQueryParameter percent-encodes the typed text, so spaces and non-ASCII characters
        // reach the server intact under the key "bill".
        String url = HttpUrl.parse(MyApp.getServer() + "/app/project/findBills.do").newBuilder()
                .addQueryParameter("bill", key).build().toString();
        LogUtil.e("url_bill", url);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the call off the main thread, and OkHttp invokes these callbacks on a
        // background thread, which is why the adapter update is posted to the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged; the suggestions already shown stay as they were.
                LogUtil.e("getUserInformation--fail", "error==" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in resultData; an empty body ends
                // here without touching the view.
                String resultData = response.body().string();
                if (resultData == null || resultData.equals("")){
                    return;
                }
                LogUtil.e("OrderCreate--success", resultData);
                final Bills bills = JsonUtil.parseJsonToBean(resultData, Bills.class);
                // An empty list leaves the previous adapter in place, so older suggestions stay
                // until a non-empty result replaces them.
                if (bills != null && bills.data.size()!=0) {
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            // ArrayAdapter takes an array here, so the bill list is copied into
                            // one of exactly its size.
                            String[] billNos = bills.data.toArray(new String[bills.data.size()]);
                            ArrayAdapter adapter = new ArrayAdapter<String>(SendKanHuoPicActivity.this, R.layout.item_churuku_autocomplete, billNos);
                            auto_tidan.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
    private void upLoad() {
        bill = etBill.getText().toString().trim();
        remark = etRemark.getText().toString().trim();
        // Only the bill is required; the remark may be empty.
        if (bill.equals("")){
            Toast.makeText(context,"请填写完整信息",Toast.LENGTH_SHORT).show();
            // Reopens the latch so the user can fix the field and submit again.
            canClick = true;
        }else{
            EasyHttp.get(MyApp.getServer() + "/app/client/lookImage.do")
                    .readTimeOut(30 * 1000)//局部定义读超时
                    .writeTimeOut(30 * 1000)
                    .connectTimeout(30 * 1000)
                    .params("clientImageBillno",bill)
                    .params("clientImageTest",remark)
                    .params("clientId",userId)
                    .timeStamp(true)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            canClick = true;
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            CustomerPicReturn result = JsonUtil.parseJsonToBean(response, CustomerPicReturn.class);
                            if (result != null && result.status == 0){
                                CommonUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context,result.msg,Toast.LENGTH_SHORT).show();
                                        // Keeps the latch closed while the screen finishes, so no
                                        // second submit can start.
                                        canClick = false;
                                        finish();
                                    }
                                });
                            }else{
                                // A null parse result or a non-zero status re-enables submit
                                // without showing any message.
                                canClick = true;
                            }
                        }
                    });
        }
    }
}

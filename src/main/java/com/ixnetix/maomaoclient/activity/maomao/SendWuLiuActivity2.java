/*
 * Records a logistics entry of type "1" with a typed destination, outbound bill number, date,
 * quantity and remark, sent to the same addLogist endpoint as SendWuLiuActivity1. The bill field
 * suggests matches: each edit calls getBill, which fetches bill numbers from findBills and sets
 * them as that field's dropdown on the UI thread. The date picker writes its result into tvTime,
 * and upLoad reads that text back along with the other fields. upLoad refuses to send while any
 * required field is blank and finishes the activity only on a status 0 reply.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.Bills;
import com.ixnetix.maomaoclient.bean.Normal;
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

public class SendWuLiuActivity2 extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvTime;
    private EditTextContent etMudidi;
    private EditTextContent etNum;
    private EditTextContent etRemark;
    private Button btSubmit;
    /**
     * This bill field offers suggestions, and its text is sent as clientLogisticsOutBillNo.
     */
    private AutoCompleteTextView etBill;

    private String userId;
    private String mudidi="";
    private String bill ="";
    private String time="";
    private String remark="";
    private String num="";

    private int selectyear, selectmonth, selectday;

    @Override
    protected int initLayout() {
        userId = SharedPreferencesUtil.getString(this,"userId","");
        return R.layout.activity_send_wuliu2;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        tvTime = findViewById(R.id.tv_time);
        etMudidi = findViewById(R.id.et_mudidi);
        etNum = findViewById(R.id.et_num);
        etRemark = findViewById(R.id.et_remark);
        btSubmit = findViewById(R.id.bt_submit);
        etBill = findViewById(R.id.et_bill);

        llBack.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        etBill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every text change, including picking a suggestion, so each change
                // starts a new findBills request with the whole current text.
                getBill(charSequence.toString(),etBill);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_time:
                CommonUtil.showDatePicker(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. The result is unpadded, and
                        // upLoad reads it back from tvTime as clientLogisticsDate.
                        tvTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                },true,false);
                break;
            case R.id.bt_submit:
                upLoad();
                break;
        }
    }

    private void upLoad() {
        mudidi = etMudidi.getText().toString().trim();
        bill = etBill.getText().toString().trim();
        time = tvTime.getText().toString().trim();
        num = etNum.getText().toString().trim();
        remark = etRemark.getText().toString().trim();
        // Quantity, destination, bill number and date must be non-empty after trimming. Remark is
        // optional and still sent when empty.
        if (num.equals("") || mudidi.equals("") ||bill.equals("") ||time.equals("")){
            Toast.makeText(context, "请填写完整信息",Toast.LENGTH_SHORT).show();
        }else {
            // The fixed type "1" separates these records from the "0" entries that
            // SendWuLiuActivity1 posts to this path. Here clientLogisticsPlace carries the typed
            // destination rather than a radio choice. Each timeout is 30 seconds.
            EasyHttp.get(MyApp.getServer() + "/app/client/addLogist.do")
                    .readTimeOut(30 * 1000)//读超时毫秒数
                    .writeTimeOut(30 * 1000)//写超时毫秒数
                    .connectTimeout(30 * 1000)//连接超时毫秒数
                    .params("clientLogisticsType","1")
                    .params("clientLogisticsPlace",mudidi)
                    .params("clientLogisticsDate",time)
                    .params("clientLogisticsOutBillNo",bill)
                    .params("clientLogisticsNum",num)
                    .params("clientLogisticsRemark",remark)
                    .params("clientId",userId)
                    .timeStamp(true)//开启时间戳防重复
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // Failures show only the exception message, and the form keeps its
                            // input.
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Only a parsed Normal with status 0 shows msg and closes the screen.
                            // Any other outcome leaves the form open without feedback.
                            Normal result = JsonUtil.parseJsonToBean(response, Normal.class);
                            if (result != null) {
                                if (result.status == 0) {
                                    // The toast and finish touch the UI, so they run through
                                    // CommonUtil on the UI thread.
                                    CommonUtil.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context,result.msg,Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    });

        }
    }


    /**
     * Queries findBills with the current text and, when at least one bill number returns, installs
     * those numbers as the dropdown of auto_tidan. Each call builds its own OkHttpClient. Network
     * failures are only logged, and empty or unparseable replies leave the old suggestions in
     * place.
     */
    private void getBill(String str, AutoCompleteTextView auto_tidan){
        // addQueryParameter percent-encodes str, so typed spaces and symbols arrive encoded in the
        // query string.
        HttpUrl url = HttpUrl.parse(MyApp.getServer() + "/app/project/findBills.do").newBuilder()
                .addQueryParameter("bill", str)
                .build();
        LogUtil.e("url_bill" ,url.toString());
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        // enqueue returns immediately, and OkHttp runs these callbacks on a background thread.
        // That is why the view update below goes through CommonUtil.runOnUIThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("getUserInformation--fail", "error" + "==" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the whole body, and OkHttp allows it only once per response.
                String re = response.body().string();
                if (re != null) {
                    if (!re.equals("")){
                        LogUtil.e("OrderCreate--success", re);
                        final Bills bills = JsonUtil.parseJsonToBean(re, Bills.class);
                        if (bills != null){
                            // Zero matches skip the update, so the dropdown keeps whatever the
                            // previous reply supplied.
                            if (bills.data.size() != 0){
                                CommonUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The array is sized to the list, so for example 4 matches
                                        // give a String[4], with one row per match in
                                        // item_churuku_autocomplete.
                                        String[] strings = bills.data.toArray(new String[bills.data.size()]);
                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(SendWuLiuActivity2.this, R.layout.item_churuku_autocomplete,strings);
                                        auto_tidan.setAdapter(adapter);

                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }


                }

            }
        });
    }
}

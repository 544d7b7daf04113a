/*
 * Collects an on-site goods viewing request (name, phone, bill number, date and remark) and sends
 * it to the server's lookGoods endpoint. It works like the picture request screen: etBill text
 * changes drive getBill suggestions from findBills.do, and submit is guarded by the canClick
 * latch, which is reset on validation failure, network error or a non-success response. It also
 * adds a date picker that writes into tvTime. At the end of initView, getName loads earlier
 * viewers for this user into nameList and phoneList and shows the names in a grid; tapping one
 * fills both the name and the phone fields. upLoad reads everything back from the views and closes
 * the screen on status 0.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.NameGridAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.Bills;
import com.ixnetix.maomaoclient.bean.maomao.KanHuoRen;
import com.ixnetix.maomaoclient.bean.maomao.KanHuoReturn;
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
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 发布看货实地
 */
public class SendKanHuoShiDiActivity extends BaseActivity {

    private LinearLayout llBack;
    private EditTextContent etName;
    private EditTextContent etPhone;
    private AutoCompleteTextView etBill;
    private TextView tvTime;
    private EditTextContent etRemark;
    private Button btSubmit;
    /**
     * Latch against repeated submits: cleared on tap, set again when upLoad fails in any way.
     */
    private boolean canClick = true;
    private GridView gvName;
    private String userId;
    private String name = "";
    private String phone = "";
    private String bill = "";
    private String time = "";
    private String remark = "";
    private int selectday;
    private int selectmonth;
    private int selectyear;
    /**
     * nameList and phoneList are filled in the same loop, so one index gives a matching name and
     * phone; the grid click relies on this.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> phoneList = new ArrayList<>();

    @Override
    protected int initLayout() {
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        return R.layout.activity_send_kanhuo_shidi;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etBill = findViewById(R.id.et_bill);
        tvTime = findViewById(R.id.tv_time);
        etRemark = findViewById(R.id.et_remark);
        btSubmit = findViewById(R.id.bt_submit);
        gvName = findViewById(R.id.gv_name);
        llBack.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        etBill.addTextChangedListener(new TextWatcher() {  //联想监听

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each edit starts its own suggestion request; the last response to arrive sets
                // the adapter.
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
        // Called after every view is bound, because its callback fills gvName and uses etName and
        // etPhone.
        getName();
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
            case R.id.tv_time:
                CommonUtil.showDatePicker(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The month is zero-based, hence +1; there is no padding, so month index 2
                        // and day 9 render as year-3-9. tvTime is the only place the date is kept.
                        String time = year+"-"+(month+1)+"-"+day;
                        tvTime.setText(time);
                    }
                },true,true);
                break;
            case R.id.bt_submit:
                // Taps made while a submission is pending find the latch cleared and do nothing.
                if (canClick) {
                    canClick = false;
                    upLoad();
                }
                break;
        }
    }

    private void upLoad() {
        name = etName.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        bill = etBill.getText().toString().trim();
        time = tvTime.getText().toString().trim();
        remark = etRemark.getText().toString().trim();
        // Name, phone, bill and date are required; the remark may be empty, and no format check is
        // made.
        if (name.equals("") || phone.equals("") || bill.equals("")||time.equals("")){
            Toast.makeText(context,"请填写完整信息",Toast.LENGTH_SHORT).show();
            // Reopens the latch so the user can complete the form and try again.
            canClick = true;
        }else{
            // GET with the form values as query parameters, 30-second read, write and connect
            // timeouts, and EasyHttp's timestamp parameter added.
            EasyHttp.get(MyApp.getServer() + "/app/client/lookGoods.do")
                    .readTimeOut(30 * 1000)//局部定义读超时
                    .writeTimeOut(30 * 1000)
                    .connectTimeout(30 * 1000)
                    .params("clientGoodsName",name)
                    .params("clientGoodsBillno",bill)
                    .params("clientGoodsPhone",phone)
                    .params("clientGoodsDate",time)
                    .params("clientGoodsTest",remark)
                    .params("clientId",userId)
                    .timeStamp(true)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // A network or API error re-enables submit and shows the error text;
                            // the screen stays open.
                            canClick = true;
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            KanHuoReturn kanHuoReturn = JsonUtil.parseJsonToBean(response, KanHuoReturn.class);
                            // Only a parsed result with status 0 counts as success; its message is
                            // shown before the screen closes.
                            if (kanHuoReturn != null && kanHuoReturn.status == 0){
                                CommonUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context,kanHuoReturn.msg,Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            } else {
                                // A null parse result or a non-zero status re-enables submit
                                // without any message.
                                canClick = true;
                            }
                        }
                    });
        }
    }

    /**
     * Same lookup as the picture request screen: the typed text goes as the "bill" query
     * parameter, and a non-empty result replaces the AutoCompleteTextView adapter on the UI
     * thread.
     */
    private void getBill(String key,final AutoCompleteTextView auto_tidan){
        String url = HttpUrl.parse(MyApp.getServer() + "/app/project/findBills.do").newBuilder()
                .addQueryParameter("bill", key).build().toString();
        LogUtil.e("url_bill", url);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logged; existing suggestions stay.
                LogUtil.e("getUserInformation--fail", "error==" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                // The body is read once into resultData; an empty body leaves the view unchanged.
                if (resultData == null || resultData.equals("")){
                    return;
                }
                LogUtil.e("OrderCreate--success", resultData);
                final Bills bills = JsonUtil.parseJsonToBean(resultData, Bills.class);
                // An empty list keeps the previous adapter, so older suggestions remain visible.
                if (bills != null && bills.data.size()!=0) {
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            String[] billNos = bills.data.toArray(new String[bills.data.size()]);
                            ArrayAdapter adapter = new ArrayAdapter<String>(SendKanHuoShiDiActivity.this, R.layout.item_churuku_autocomplete, billNos);
                            auto_tidan.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
    private void getName(){
        // Requests earlier viewer entries for this user, with type "1", using the same timeout and
        // timestamp settings as upLoad.
        EasyHttp.get(MyApp.getServer() + "/app/client/lookName.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("clientId",userId)
                .params("type","1")
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    // Errors are ignored, so the grid simply stays empty and the fields must be
                    // typed by hand.
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        final KanHuoRen viewers = JsonUtil.parseJsonToBean(response, KanHuoRen.class);
                        // Only status 0 fills the grid; a null parse result or any other status
                        // leaves it empty.
                        if (viewers != null && viewers.status == 0){
                            CommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Appends to the lists without clearing them; this holds
                                    // because getName runs once, from initView.
                                    for (int i=0;i<viewers.data.size();i++){
                                        nameList.add(viewers.data.get(i).clientGoodsName);
                                        phoneList.add(viewers.data.get(i).clientGoodsPhone);
                                    }
                                    // The grid shows only the names, while phoneList is kept
                                    // alongside for the click handler.
                                    gvName.setAdapter(new NameGridAdapter(SendKanHuoShiDiActivity.this,nameList));
                                    gvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The clicked position indexes both lists, filling
                                            // name and phone from the same entry.
                                            etName.setText(nameList.get(position));
                                            etPhone.setText(phoneList.get(position));
                                        }
                                    });
                                }
                            });

                        }
                    }
                });
    }
}

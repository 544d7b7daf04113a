/*
 * Collects a pickup request form and sends it as one GET request to the server's addShuttle
 * endpoint. initLayout reads the stored user id before the layout is returned. initView binds the
 * views and wires listeners that keep dayPart and payType in step with the spinner and the radio
 * group. onClick sends back, date and submit taps to their handlers. upLoad copies each text field
 * into the string fields, stops with a toast if a required one is empty, and otherwise sends them
 * together with dayPart, payType and userId; a parsed status of 0 shows the server message and
 * closes the screen.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.Normal;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;
import com.ixnetix.maomaoclient.view.EditTextContent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 发布接送信息
 */
public class SendJieSongActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvTime;
    private EditTextContent etNum;
    private EditTextContent etPosition;
    private EditTextContent etName;
    private EditTextContent etPhone;
    private EditTextContent etMudi;
    private EditTextContent etRemark;
    private Button btSubmit;
    private Spinner spTime;
    private RadioGroup rgPay;
    private String userId;
    /**
     * Stays 0 until a radio button changes it, so a submit without touching the group sends "0".
     */
    private int payType;
    private int selectday;
    private int selectmonth;
    private int selectyear;
    private String time = "";
    private String remark = "";
    private String num = "";
    private String position = "";
    private String mudi = "";
    private String phone = "";
    private String name = "";
    /**
     * Starts as the morning label so a submit without touching the spinner still sends a value;
     * this matches spinner position 0.
     */
    private String dayPart = "上午";

    @Override
    protected int initLayout() {
        // Read here, before any view is bound, so it is ready for upLoad, where it is sent as
        // clientId; a missing key gives an empty string.
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        return R.layout.activity_send_jiesong;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        tvTime = findViewById(R.id.tv_time);
        etNum = findViewById(R.id.et_num);
        etPosition = findViewById(R.id.et_position);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etMudi = findViewById(R.id.et_mudi);
        etRemark = findViewById(R.id.et_remark);
        btSubmit = findViewById(R.id.bt_submit);
        spTime = findViewById(R.id.sp_time);
        rgPay = findViewById(R.id.rg_pay);
        llBack.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        spTime.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 maps to the morning label and position 1 to the afternoon label; any
                // other position keeps the previous value.
                if (i == 0){
                    dayPart = "上午";
                }else if (i == 1){
                    dayPart = "下午";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                dayPart = "上午";
            }
        });
        rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取变更后的选中项的ID
                switch (checkedId){
                    // Check ids other than these two, including -1 when the group is cleared,
                    // match no case and leave payType at its last value.
                    case R.id.rb_geren:
                        payType = 0;
                        break;
                    case R.id.rb_huozhu:
                        payType = 1;
                        break;
                }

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
            case R.id.tv_time:
                CommonUtil.showDatePicker(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, hence the +1; there is no zero
                        // padding, so month index 0 and day 5 render as year-1-5. The text view is
                        // the only place the picked date is kept, and upLoad reads it back from
                        // here.
                        tvTime.setText(year+"-"+(month+1)+"-"+day);
                    }
                },true,false);
                break;
            case R.id.bt_submit:
                upLoad();
                break;
        }
    }
    private void upLoad() {
        num = etNum.getText().toString().trim();
        time = tvTime.getText().toString().trim();
        position = etPosition.getText().toString().trim();
        name = etName.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        mudi = etMudi.getText().toString().trim();
        remark = etRemark.getText().toString().trim();
        // Remark is the only text field allowed to be empty; no format check is made on the count
        // or the phone number.
        if (num.equals("")||time.equals("")||position.equals("")||name.equals("")||phone.equals("")||mudi.equals("")){
            Toast.makeText(context,"请填写完整信息",Toast.LENGTH_SHORT).show();
        }else{
            // Each tap on submit sends a new GET with these values as query parameters, using
            // 30-second read, write and connect timeouts; timeStamp(true) adds EasyHttp's
            // timestamp parameter.
            EasyHttp.get(MyApp.getServer() + "/app/client/addShuttle.do")
                    .readTimeOut(30 * 1000)//局部定义读超时
                    .writeTimeOut(30 * 1000)
                    .connectTimeout(30 * 1000)
                    .params("clientShuttleDate",time)
                    .params("clientShuttlePlace",position)
                    .params("clientShuttlePersonNum",num)
                    .params("clientShuttleRemark",remark)
                    .params("clientShuttleGoal",mudi)
                    .params("clientShuttleName",name)
                    .params("clientShuttlePhone",phone)
                    .params("clientId",userId)
                    .params("clientShuttleDateDetail",dayPart)
                    .params("clientShuttlePay",""+payType)
                    .timeStamp(true)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // The error is only shown as a toast, and the screen stays open so the
                            // user can submit again.
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            Normal result = JsonUtil.parseJsonToBean(response, Normal.class);
                            // A null parse result or a non-zero status does nothing visible; only
                            // status 0 counts as success.
                            if (result != null && result.status == 0){
                                // The toast and finish are posted through CommonUtil.runOnUIThread
                                // so they run on the UI thread.
                                CommonUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context,result.msg,Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            }
                        }
                    });
        }
    }
}

/*
 * Collects a name, phone, date and remark and submits them as one GET request to the addCheck
 * endpoint. initLayout reads the stored userId and initView binds the views, routing every click
 * to onClick. onClick closes the screen, opens a date picker that writes the chosen date into
 * tvTime, or calls upLoad. upLoad copies the trimmed inputs into the string fields and refuses to
 * send while name, phone or date is empty. The activity finishes only when the server replies with
 * status 0.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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

public class SendPanKuActivity extends BaseActivity{

    private EditTextContent etName;
    private EditTextContent etPhone;
    private EditTextContent etRemark;
    private Button btSubmit;
    private LinearLayout llBack;
    private TextView tvTime;
    private int selectyear, selectmonth, selectday;


    private String userId;
    private String name="";
    private String phone="";
    private String bill="";
    private String time="";
    private String remark="";

    @Override
    protected int initLayout() {
        // The id is read here, when the layout id is requested, and upLoad later sends it as
        // clientId.
        userId = SharedPreferencesUtil.getString(this,"userId","");
        return R.layout.activity_send_panku;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        tvTime = findViewById(R.id.tv_time);
        etRemark = findViewById(R.id.et_remark);
        btSubmit = findViewById(R.id.bt_submit);

        // Each listener is the activity itself, so all three clicks arrive in onClick and are told
        // apart by view id.
        llBack.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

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
                        // monthOfYear is zero-based, hence the +1. The parts are not zero-padded,
                        // so single-digit months and days stay one digit. This text is exactly
                        // what upLoad sends as clientCheckDate.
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
         name = etName.getText().toString().trim();
         phone = etPhone.getText().toString().trim();
         time = tvTime.getText().toString().trim();
         remark = etRemark.getText().toString().trim();
        // Name, phone and date must be non-empty after trimming, while remark may be empty and is
        // still sent. tvTime only has text once a date has been picked.
        if (name.equals("") || phone.equals("") || time.equals("")){
            Toast.makeText(context, "请填写完整信息",Toast.LENGTH_SHORT).show();
        }else {
            // Each timeout is 30 * 1000 = 30000 ms, that is 30 seconds, and all five values travel
            // as query parameters of a GET.
            EasyHttp.get(MyApp.getServer() + "/app/client/addCheck.do")
                    .readTimeOut(30 * 1000)//读超时毫秒数
                    .writeTimeOut(30 * 1000)//写超时毫秒数
                    .connectTimeout(30 * 1000)//连接超时毫秒数
                    .params("clientCheckName",name)
                    .params("clientCheckPhone",phone)
                    .params("clientCheckDate",time)
                    .params("clientCheckTest",remark)
                    .params("clientId",userId)
                    .timeStamp(true)//开启时间戳防重复
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // A network or server failure shows only the exception message, and
                            // the form stays filled for another attempt.
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Only a reply that parses to a Normal with status 0 shows its msg and
                            // closes the screen. A null parse or any other status leaves the form
                            // open with no message.
                            Normal result = JsonUtil.parseJsonToBean(response, Normal.class);
                            if (result != null) {
                                if (result.status == 0) {
                                    // The toast and finish act on the UI, so they are posted
                                    // through CommonUtil to the UI thread.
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
}

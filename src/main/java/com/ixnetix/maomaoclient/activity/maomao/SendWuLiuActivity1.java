/*
 * Records a logistics entry of type "0" by sending a place, date, quantity and remark to the
 * addLogist endpoint. Two radio buttons switch the place label kept in type, and the date comes
 * from a picker that writes into tvTime. onClick sends back taps to finish, date taps to the
 * picker and submit taps to upLoad. upLoad reads the fields at that moment, requires quantity and
 * date, and closes the screen on a status 0 reply.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

public class SendWuLiuActivity1 extends BaseActivity {
    private LinearLayout llBack;
    private TextView tvTime;
    private EditTextContent etNum;
    private EditTextContent etRemark;
    private Button btSubmit;
    private String userId;
    private RadioGroup rgDepot;

    /**
     * This place label is sent as clientLogisticsPlace. It starts as the rb_nan label, so a submit
     * without touching the radio group sends that value. Only a checked rb_bei or rb_nan changes
     * it.
     */
    private String type = "南库";
    private String time="";
    private String remark="";
    private String num="";

    private int selectyear, selectmonth, selectday;

    @Override
    protected int initLayout() {
        userId = SharedPreferencesUtil.getString(this,"userId","");
        return R.layout.activity_send_wuliu1;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        tvTime = findViewById(R.id.tv_time);
        etNum = findViewById(R.id.et_num);
        etRemark = findViewById(R.id.et_remark);
        btSubmit = findViewById(R.id.bt_submit);
        rgDepot = findViewById(R.id.rg_depot);

        llBack.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        rgDepot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than these two leaves the current label in place.
                switch (checkedId){
                    case R.id.rb_bei:
                        type = "北库";
                        break;
                    case R.id.rb_nan:
                        type = "南库";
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
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_time:
                CommonUtil.showDatePicker(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. There is no zero padding, so
                        // the text sent as clientLogisticsDate may have one-digit month and day
                        // parts.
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
        num = etNum.getText().toString().trim();
        time = tvTime.getText().toString().trim();
        remark = etRemark.getText().toString().trim();
        // Quantity and date must be non-empty after trimming. Remark may be empty, and the place
        // always has a value from type.
        if (num.equals("") || time.equals("")){
            Toast.makeText(context, "请填写完整信息",Toast.LENGTH_SHORT).show();
        }else {
            // The fixed type "0" tells this form's records apart at addLogist.do, since
            // SendWuLiuActivity2 posts to the same path with "1". Each timeout is 30 * 1000 ms,
            // that is 30 seconds.
            EasyHttp.get(MyApp.getServer() + "/app/client/addLogist.do")
                    .readTimeOut(30 * 1000)//读超时毫秒数
                    .writeTimeOut(30 * 1000)//写超时毫秒数
                    .connectTimeout(30 * 1000)//连接超时毫秒数
                    .params("clientLogisticsType","0")
                    .params("clientLogisticsPlace",type)
                    .params("clientLogisticsDate",time)
                    .params("clientLogisticsNum",num)
                    .params("clientLogisticsRemark",remark)
                    .params("clientId",userId)
                    .timeStamp(true)//开启时间戳防重复
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // Failures show only the exception message and keep the form open.
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Only a parsed Normal with status 0 shows its msg and finishes. A
                            // null parse or any other status leaves the screen unchanged and
                            // silent.
                            Normal result = JsonUtil.parseJsonToBean(response, Normal.class);
                            if (result != null) {
                                if (result.status == 0) {
                                    // The toast and finish are posted to the UI thread via
                                    // CommonUtil.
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

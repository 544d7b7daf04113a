/*
 * Resets a password in two steps against the server. getCode sends the entered phone number to
 * addCode.do, and submit sends that same number with the entered code and new password to
 * password.do. The phone number is stored in phoneNum when the code is requested, so submit
 * depends on getCode having run first. Both requests show the server's msg text as a toast, and
 * network errors show the exception message.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 修改/遗忘密码界面
 */
public class ChangePassWordActivity extends BaseActivity {
    private LinearLayout back;
    private EditText etPhone, etCode, etNewPw;
    private TextView tvGetCode;
    private Button bt_submit;
    private String userId;
    /**
     * Set only by getCode. submit reads this field rather than the phone input, so a number typed
     * after requesting a code is not the one sent.
     */
    private String phoneNum;


    @Override
    protected int initLayout() {
        userId = SharedPreferencesUtil.getString(getApplicationContext(), "userId", "");
        return R.layout.activity_change_psw;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.ll_back);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etNewPw = findViewById(R.id.et_new_pw);
        tvGetCode = findViewById(R.id.tv_get_code);
        bt_submit = findViewById(R.id.bt_submit);

        back.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

    }

    private void submit() {
        String code = etCode.getText().toString().trim();
        String newPw = etNewPw.getText().toString().trim();
        // Inputs are trimmed first, so whitespace-only entries such as "  " count as empty and
        // stop the request with a toast before anything is sent.
        if (code == null || code.equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPw == null || newPw.equals("")) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 手机号取自获取验证码时输入的号码
        EasyHttp.get(MyApp.getServer() + "/app/client/password.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .timeStamp(true)
                .params("phone", phoneNum)
                .params("code", code)
                .params("password", newPw)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override

                    public void onSuccess(String response) {
                        // result is final so the Runnable can capture it. Whatever msg the server
                        // returns is shown regardless of its status, and a response that fails to
                        // parse gives null and shows nothing.
                        final Normal result = JsonUtil.parseJsonToBean(response, Normal.class);
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null) {
                                    Toast.makeText(ChangePassWordActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in initView reach a branch; any other id does nothing.
        int i = view.getId();
        if (i == R.id.ll_back) {
            finish();

        } else if (i == R.id.bt_submit) {
            submit();

        } else if (i == R.id.tv_get_code) {
            getCode();

        }
    }

    private void getCode() {
        // The trimmed number is stored before validation. If it is empty the method returns early,
        // but phoneNum still holds the empty string for a later submit.
        phoneNum = etPhone.getText().toString().trim();
        if (phoneNum == null || phoneNum.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        EasyHttp.get(MyApp.getServer() + "/app/client/addCode.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .timeStamp(true)
                .params("phone", phoneNum)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override

                    public void onSuccess(String response) {
                        // The same handling as in submit: the server's msg is shown whether or not
                        // a code was sent, and an unparsable response shows nothing.
                        final Normal result = JsonUtil.parseJsonToBean(response, Normal.class);
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null) {
                                    Toast.makeText(ChangePassWordActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });


    }

    @Override
    protected void initData() {

    }

}

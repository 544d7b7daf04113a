/*
 * Logs a client in with a user name and password, and on success stores the client's details and
 * opens MainActivity. submit trims and checks both fields, then loadLogin sends them, with a
 * stored token, in an EasyHttp GET. A response with status 0 saves the returned values to
 * SharedPreferences, where other screens such as JieSongActivity read "userId". Any other response
 * shows a login-error toast, and a network failure shows the exception message.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.WebViewYinsiFuwuActivity;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.maomao.LoginReturn;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;
import com.ixnetix.maomaoclient.view.EditTextContent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class LoginActivity extends BaseActivity {

    private EditTextContent et_username;
    private EditTextContent et_password;

    private String youmengToken = "";

    @Override
    protected int initLayout() {
        // Read once when the layout is set up and sent as client_token with every login attempt;
        // it defaults to "" if nothing is stored.
        youmengToken = SharedPreferencesUtil.getString(this, "youmengToken", "");
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);

        Button btn_Login = findViewById(R.id.btn_Login);
        TextView tv_forget = findViewById(R.id.tv_forget);
        TextView tv_toReg = findViewById(R.id.tv_toReg);
        TextView tv_yinsi = findViewById(R.id.tv_yinsi);

        btn_Login.setOnClickListener(this);
        tv_yinsi.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_toReg.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_Login:

                submit();

                break;
            case R.id.tv_yinsi:
                Intent intent = new Intent(this, WebViewYinsiFuwuActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ChangePassWordActivity.class));
                break;

        }

    }


    /**
     * 验证是否符合登录要求
     */
    private void submit() {
        // validate
        final String userName = et_username.getText().toString().trim();
        String userPassword = et_password.getText().toString().trim();

        // The check uses the trimmed text, so input made only of spaces counts as empty and is not
        // sent.
        if (userName.equals("") || userPassword.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.login_note), Toast.LENGTH_SHORT).show();
            return;
        } else {
            loadLogin(userName, userPassword);

        }
    }

    /**
     * 这个是直接登陆的代码
     */
    private void loadLogin(final String userName, final String userPassword) {

        // Credentials go as query parameters of a GET, with 30-second timeouts and no timestamp
        // parameter added.
        EasyHttp.get(MyApp.getServer() + "/ixnetix/client/login.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("client_token", youmengToken)
                .params("client_name", userName)
                .params("client_password", userPassword)
                .timeStamp(false)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        LoginReturn loginReturn = JsonUtil.parseJsonToBean(s, LoginReturn.class);
                        // A null parse result or any non-zero status is treated as a failed login.
                        if (loginReturn != null && loginReturn.status == 0) {

                            LoginReturn.Data data = loginReturn.data;

                            // These keys are the session other screens read; userId becomes the
                            // clientId sent by JieSongActivity.
                            SharedPreferencesUtil.saveString(LoginActivity.this, "userId", "" + data.clientId);
                            SharedPreferencesUtil.saveString(LoginActivity.this, "userName", userName);
                            // The password saved is the one returned by the server in data, not
                            // the text the user typed.
                            SharedPreferencesUtil.saveString(LoginActivity.this, "userPassword", data.clientPassword);
                            SharedPreferencesUtil.saveString(LoginActivity.this, "userLimit", "" + data.clientLimit);
                            SharedPreferencesUtil.saveString(LoginActivity.this, "clientAgent", "" + data.clientAgent);
                            SharedPreferencesUtil.saveString(LoginActivity.this, "clientShipper", "" + data.clientShipper);


                            // Opening MainActivity and finishing this screen are posted to the UI
                            // thread, so the back button does not return to login.
                            CommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                }
                            });
                        } else {
                            // A rejected login shows the generic login_error text, not a message
                            // from the response.
                            CommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                });
    }
}

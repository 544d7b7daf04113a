/*
 * Settings screen that shows the app version and the stored user name, and offers logout, password
 * change, a privacy page and an update check. The update check fetches version info on a worker
 * thread, stores it in upInfo and posts a delayed message. The main-thread handler then compares
 * versions and either opens the update dialog or reports that the app is current. Choosing to
 * update first asks for storage write permission; once it is held and external storage is mounted,
 * the download URL goes to DownLoadService. Logout clears stored preferences except five tokens,
 * opens the login screen and closes this page and the main page.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.WebViewYinsiFuwuActivity;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.UpdateInfo;
import com.ixnetix.maomaoclient.bean.UpdateInfoService;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.provider.DownLoadService;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;

public class SettingActivity extends BaseActivity {
    private LinearLayout back;
    private TextView vNum;
    private TextView nowUser;
    private LinearLayout change;
    private LinearLayout quit;
    private LinearLayout checkUpdate;
    private String userName;
    private UpdateInfo upInfo;
    /**
     * Never assigned, so it stays 0; checkUpdate sends, and the handler matches, messages whose
     * what equals this value.
     */
    private static int CHECK_UPDATE;
    private TextView tvYinsi;
    private String userId;

    /**
     * Runs on the main thread, so the dialog or toast for an update result is shown from here
     * rather than from the checking thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isFinishing keeps a dialog from being opened if the user left the page during the
            // one-second delay before this message arrives.
            if (msg.what == CHECK_UPDATE && !isFinishing()) {
                LogUtil.e("checkupdate", "checkupdate");
                if (isNeedUpdate()) {
                    showUpdateDialog();
                } else {
                    Toast.makeText(SettingActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected int initLayout() {
        // Registers under the same key that logout later passes to MyApp.destoryActivity; the
        // preferences are read here because initView puts userName on screen.
        MyApp.addDestoryActivity(this, "SettingActivity");
        userName = SharedPreferencesUtil.getString(this, "userName", "");
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.ll_back);
        change = findViewById(R.id.change_pass_word);
        quit = findViewById(R.id.quit);
        checkUpdate = findViewById(R.id.check_update);
        vNum = findViewById(R.id.v_num);
        nowUser = findViewById(R.id.now_user);
        tvYinsi = findViewById(R.id.tv_yinsi);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //客户显示版本号
        vNum.setText("当前版本V" + MyApp.getVersionName());
        nowUser.setText(userName);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setTitle("确定退出?");
                builder.setCancelable(true);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出登录 清除信息 清除sharePreference
                        String youmengToken = SharedPreferencesUtil.getString(SettingActivity.this, "youmengToken", "");
                        String vivoToken = SharedPreferencesUtil.getString(SettingActivity.this, "vivoToken", "");
                        String miToken = SharedPreferencesUtil.getString(SettingActivity.this, "miToken", "");
                        String oppoToken = SharedPreferencesUtil.getString(SettingActivity.this, "oppoToken", "");
                        String huaweiToken = SharedPreferencesUtil.getString(SettingActivity.this, "huaweiToken", "");
                        // delete wipes every stored preference, so the five tokens are read first
                        // and written back afterwards; a token that was absent comes back as an
                        // empty string.
                        SharedPreferencesUtil.delete(SettingActivity.this);
                        SharedPreferencesUtil.saveString(SettingActivity.this, "youmengToken", youmengToken);
                        SharedPreferencesUtil.saveString(SettingActivity.this, "vivoToken", vivoToken);
                        SharedPreferencesUtil.saveString(SettingActivity.this, "miToken", miToken);
                        SharedPreferencesUtil.saveString(SettingActivity.this, "oppoToken", oppoToken);
                        SharedPreferencesUtil.saveString(SettingActivity.this, "huaweiToken", huaweiToken);
                        // The keys given to destoryActivity have to match those used at
                        // registration, as "SettingActivity" is in initLayout.
                        startActivity(new Intent(MyApp.getContext(), LoginActivity.class));
                        //销毁页面
                        MyApp.destoryActivity("MainActivity");
                        MyApp.destoryActivity("SettingActivity");
                    }
                });
                builder.setNegativeButton(SettingActivity.this.getResources().getString(R.string.improve_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Buttons from getButton exist only after show(), so coloring follows it; CUPCAKE
                // is API level 3, so this branch runs on practically every device.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    positiveButton.setTextColor(SettingActivity.this.getResources().getColor(R.color.bottom_blue));
                    negativeButton.setTextColor(SettingActivity.this.getResources().getColor(R.color.grey));
                }
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ChangePassWordActivity.class);
                startActivity(intent);
            }
        });
        checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        tvYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyApp.getContext(), WebViewYinsiFuwuActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The lookup runs off the main thread, and upInfo is written here and read later by the
     * handler. Success posts CHECK_UPDATE with a 1000 ms delay, while any exception is reported
     * through CommonUtil.runOnUIThread because a Toast has to be shown from the main thread.
     */
    private void checkUpdate() {
        new Thread() {

            @Override
            public void run() {
                try {
                    UpdateInfoService infoservice = new UpdateInfoService(SettingActivity.this);
                    upInfo = infoservice.getUpDateInfo();
                    Message msg = Message.obtain();
                    msg.what = CHECK_UPDATE;
                    mHandler.sendMessageDelayed(msg, 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SettingActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    //判断是否需要更新
    private boolean isNeedUpdate() {
        // Any difference between the server string and the installed versionName counts as an
        // update, with no ordering: server "1.3" against installed "1.4" still returns true. If
        // getVersion falls back to its unknown-version text, the strings differ and the dialog
        // appears.
        String v = upInfo.getVersion();
        LogUtil.e("vvvvv", v);
        LogUtil.e("v---v", upInfo.getVersion());
        return !v.equals(getVersion());
    }

    private String getVersion() {//获取当前版本号
        try {
            // Flags 0 asks only for basic package info, which already includes versionName.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }

    //弹出对话框通知用户更新程序
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("发现新版本：V" + upInfo.getVersion());
        builder.setCancelable(true);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // When permission is missing this only raises the system prompt and returns false,
                // so this tap starts no download; after granting, the user has to choose update
                // again.
                if (requestStoragePermission(SettingActivity.this)) {

                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        String url = upInfo.getUrl();//由新版本信息中取出下载apk的url

                        // The service is handed the URL under the extra key "downloadurl".
                        Intent intent = new Intent(SettingActivity.this, DownLoadService.class);//启动下载服务
                        intent.putExtra("downloadurl", url);
                        Toast.makeText(SettingActivity.this, "正在下载中", Toast.LENGTH_SHORT).show();
                        startService(intent);//启动service 参数intent中的url

                    } else {
                        Toast.makeText(SettingActivity.this,
                                "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT)
                                .show();
                    }

                }

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.improve_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog buttons exist only once the dialog is shown, hence coloring after show().
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.bottom_blue));
        negativeButton.setTextColor(getResources().getColor(R.color.grey));

    }

    /**
     * Returns true below API 23, where storage permission is granted at install, or when every
     * listed permission is already held; otherwise it requests the whole array with request code
     * 101 and returns false at the first missing one.
     */
    public boolean requestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {//判断正式开始请求权限
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String permission : permissions) {

                //如果当前activity没有权限，那么我们去调系统的窗口去授权
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

                    //requestPermissions这个方法是异步的 不等待用户做动作就直接返回
                    activity.requestPermissions(permissions, 101);

                    /**
                     * 需要额外说明的是，他的回调方法是
                     * 第一个参数，就是code
                     * 第二个参数，就是你需要授权的权限String数组
                     * 第三个参数，就是符合权限管理自动生成的权限列表，他的value如果是PackageManager.PERMISSION_GRANTED就说明你有权限，如果是PackageManager.PERMISSION_DENIED就没有获得权限
                     * onRequestPermissionsResult(code,permission,values)
                     * 然后你在这个回调的方法中去判断哪一个权限有没有被同意
                     */
                    return false;

                }

            }
        }
        return true;
    }

}

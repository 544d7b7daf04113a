/*
 * Home screen that links its tiles to the feature screens, checks in the background for a newer
 * app version, asks for phone and storage permissions, and closes the app only after two back
 * presses. checkUpdate fetches UpdateInfo on a worker thread and posts CHECK_UPDATE to mHandler
 * two seconds later. On the main thread, the handler compares that version with the stored
 * "version" preference and may show a dialog whose download button starts DownLoadService.
 * mHandler also carries the TWO_CLICK_QUIT message that ends the back-press window, and msg.what
 * tells the two uses apart.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.UpdateInfo;
import com.ixnetix.maomaoclient.bean.UpdateInfoService;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.provider.DownLoadService;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;

public class MainActivity extends BaseActivity {
    /**
     * Codes for messages on mHandler, and the request codes passed with permission requests.
     */
    private static final int UNREADMSG = 2;
    private static final int TWO_CLICK_QUIT = 1;
    private static final int CHECK_UPDATE = 0;
    private static final int PERMISSION = 100;
    private static final int CHECKUPDATE_REQUEST_CODE = 101;
    private LinearLayout llKan,llQu,llPan,llWu,llJie,llContact,llWenhua,llAbout;
    /**
     * Static, so the flag belongs to the class rather than one instance. exit() sets it on the
     * first back press and the TWO_CLICK_QUIT message clears it two seconds later.
     */
    private static boolean isExit = false;
    /**
     * Written on the worker thread in checkUpdate, then read on the main thread only after the
     * handler message arrives.
     */
    private UpdateInfo upInfo;
    private String version;
    private ImageView topImage,ivSet;

    @Override
    protected int initLayout() {
        MyApp.addDestoryActivity(this,"MainActivity");
        // The locally stored version that isNeedUpdate compares against.
        version = SharedPreferencesUtil.getString(context,"version","");
        // Started before the layout is returned, but it runs on its own thread, so it does not
        // hold up screen setup.
        checkUpdate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStartPermissions();
        }
        // Runs on every API level; below API 23 it just returns true, and its result is ignored
        // here.
        requestStoragePermission(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        topImage = findViewById(R.id.top_image);
        llKan = findViewById(R.id.ll_kan);
        llQu = findViewById(R.id.ll_qu);
        llPan = findViewById(R.id.ll_pan);
        llWu = findViewById(R.id.ll_wu);
        llJie = findViewById(R.id.ll_jie);
        llContact = findViewById(R.id.ll_contact);
        llWenhua = findViewById(R.id.ll_wenhua);
        llAbout = findViewById(R.id.ll_about);
        ivSet = findViewById(R.id.iv_set);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The banner fills the screen width at a 2:1 ratio; for example, a 1080 px wide screen
        // gives a 1080 x 540 banner.
        int screenWidth = display.getWidth();
        ViewGroup.LayoutParams params = topImage.getLayoutParams();
        params.width = screenWidth;
        params.height = (int)(screenWidth*0.5 );
        topImage.setLayoutParams(params);

        // Passing this as the listener sends every tile and the settings icon to onClick below.
        llKan.setOnClickListener(this);
        llQu.setOnClickListener(this);
        llPan.setOnClickListener(this);
        llWu.setOnClickListener(this);
        llJie.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        llContact.setOnClickListener(this);
        llWenhua.setOnClickListener(this);
        llAbout.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each id opens its own activity; a click from any other view does nothing.
        switch (v.getId()){
            case R.id.ll_kan:
                startActivity(new Intent(this, KanHuoActivity.class));
                break;
            case R.id.ll_qu:
                startActivity(new Intent(context, QuYangActivity.class));
                break;
            case R.id.ll_pan:
                startActivity(new Intent(context, PanKuActivity.class));
                break;
            case R.id.ll_wu:
                startActivity(new Intent(context,WuLiuActivity.class));
                break;
            case R.id.ll_jie:
                startActivity(new Intent(context,JieSongActivity.class));
                break;
            case R.id.iv_set:
                startActivity(new Intent(context,SettingActivity.class));
                break;
            case R.id.ll_contact:
                startActivity(new Intent(context,ContactActivity.class));
                break;
            case R.id.ll_wenhua:
                startActivity(new Intent(context,PropagandaActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(context,AboutUsActivity.class));
                break;
        }
    }

    public void requestStartPermissions() {
        // If any one of the three permissions is missing, all three are requested together under
        // PERMISSION. The request is asynchronous, so this method returns before the user answers.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                ||ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.quanxian), Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION);
        }
    }

    /**
     * Created with no Looper during construction of the activity, so it binds to the main thread;
     * that is why the dialog can be shown from handleMessage.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TWO_CLICK_QUIT) {
                isExit = false;
            }  else if (msg.what == CHECK_UPDATE) {
                // upInfo is set before this message is posted, so it is available when this runs.
                if (isNeedUpdate()) {
                    showUpdateDialog();
                }
            }
        }

    };

    /**
     * 检查app最新版本
     */
    private void checkUpdate() {
        // The network work is kept off the main thread. Any exception, including a failed fetch,
        // is only printed and nothing is posted, so no dialog appears.
        new Thread() {
            @Override
            public void run() {
                try {
                    UpdateInfoService service = new UpdateInfoService(
                            MainActivity.this);
                    upInfo = service.getUpDateInfo();
                    // The server version is saved under "newVersion" before the comparison takes
                    // place.
                    SharedPreferencesUtil.saveString(MainActivity.this, "newVersion", upInfo.getVersion());
                    Message msg = Message.obtain();
                    msg.what = CHECK_UPDATE;
                    // The check is held back two seconds before the handler evaluates it.
                    mHandler.sendMessageDelayed(msg, 2 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning without calling super skips the default back handling that would close the
            // activity, so exit() decides instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A press at 0 s sets the flag and shows a toast. A second press at 1.5 s finishes and
        // kills the process. A second press at 2.5 s comes after the reset, so it counts as a
        // first press again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(context.getApplicationContext(),
                    getResources().getString(R.string.exit_note), Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            Message msg = Message.obtain();
            msg.what = TWO_CLICK_QUIT;
            mHandler.sendMessageDelayed(msg, 2000);
        } else {
            finish();
            // Ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    private boolean isNeedUpdate() {
        String v = upInfo.getVersion();
        LogUtil.e("vvvvv",v);
        LogUtil.e("v---v",upInfo.getVersion());
        // Any difference counts, not only a higher number: a server "1.2" against a stored "1.3"
        // still shows the dialog.
        if (!v.equals(version))
            return true;
        return false;
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setIcon(android.R.drawable.ic_dialog_info);
        builer.setTitle("发现新版本：V" + upInfo.getVersion());
        // The message body is set only when the description is non-null and non-empty; otherwise
        // only the title shows.
        if (upInfo.getDescription() != null && !upInfo.getDescription().equals("")) {
            builer.setMessage(upInfo.getDescription());
        }
        // Not cancelable, so the user has to pick one of the two buttons.
        builer.setCancelable(false);
        builer.setPositiveButton(getResources().getString(R.string.new_version_upload), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //请求获取SD卡权限
                if (!requestStoragePermission(MainActivity.this)) {
                    return;
                }
                // The download is started only when external storage is mounted; the URL reaches
                // DownLoadService as the "downloadurl" extra.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MainActivity.this,DownLoadService.class);
                    intent.putExtra("downloadurl",upInfo.getUrl());
                    Toast.makeText(MainActivity.this,getResources().getString(R.string.new_version_down),Toast.LENGTH_SHORT).show();
                    MainActivity.this.startService(intent);
                } else {
                    Toast.makeText(MainActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builer.setNegativeButton(getResources().getString(R.string.improve_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
        // AlertDialog buttons exist only once the dialog is shown, so the colours are applied
        // after show().
        Button sureBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        sureBtn.setTextColor(getResources().getColor(R.color.bottom_blue));
        cancelBtn.setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * Returns true below API 23 or when write storage is already granted. Otherwise it starts an
     * asynchronous request under CHECKUPDATE_REQUEST_CODE and returns false, so true never means
     * the user just granted it.
     */
    public boolean requestStoragePermission(Activity activity) {
        boolean granted = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String per : perms) {
                if (activity.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // The whole array is requested in one call, so the loop breaks after the first
                    // missing permission.
                    activity.requestPermissions(perms, CHECKUPDATE_REQUEST_CODE);
                    break;
                }
            }
            return granted;
        }
        return granted;
    }

}

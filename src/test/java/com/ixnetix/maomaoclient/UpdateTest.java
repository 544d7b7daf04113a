package com.ixnetix.maomaoclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.ixnetix.maomaoclient.activity.maomao.MainActivity;
import com.ixnetix.maomaoclient.activity.maomao.SettingActivity;
import com.ixnetix.maomaoclient.provider.DownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {
    private Application app;

    @Before
    public void setUp() {
        loggedIn();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lets the delayed update check run (the clock moves on) until it has compared the versions. */
    private static void waitForCheck() throws Exception {
        waitFor("the version comparison", () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            return !ShadowLog.getLogsForTag("vvvvv").isEmpty();
        });
    }

    @Test
    public void newVersionOnStartIsDownloadedAndInstalled() throws Exception {
        MainActivity main = open(MainActivity.class);
        waitForCheck();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本：V2.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.getUrl() + "/files/maomao-2.0.apk", download.getStringExtra("downloadurl"));

        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 0);
        final Intent[] install = new Intent[1];
        waitFor("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install[0].getData().getLastPathSegment());
        assertEquals("maomao client 2.0 placeholder package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void leavingSettingsBeforeTheCheckAnswersShowsNoDialog() throws Exception {
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.check_update);
        setting.finish();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sameVersionOffersNothing() throws Exception {
        // The store has no public way to set the version: its package-private version() map is used
        Method version = Store.class.getDeclaredMethod("version");
        version.setAccessible(true);
        Map<String, String> info = (Map<String, String>) version.invoke(server.getStore());
        String latest = info.put("version", "1.0");
        try {
            open(MainActivity.class);
            waitForCheck();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            SettingActivity setting = open(SettingActivity.class);
            click(setting, R.id.check_update);
            waitFor("已是最新版本", () -> {
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            });
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            info.put("version", latest);
        }
    }
}

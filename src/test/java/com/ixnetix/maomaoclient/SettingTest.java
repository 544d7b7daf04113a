/*
 * Checks the settings screen as a logged-in user: it shows the version label and user name, and
 * confirming the quit dialog starts the login screen, finishes both the main and the settings
 * activities, empties the four login preferences and keeps the five push-token preferences
 * unchanged.
 */
package com.ixnetix.maomaoclient;

import android.app.AlertDialog;
import android.widget.TextView;

import com.ixnetix.maomaoclient.activity.maomao.LoginActivity;
import com.ixnetix.maomaoclient.activity.maomao.MainActivity;
import com.ixnetix.maomaoclient.activity.maomao.SettingActivity;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingTest extends AppTestBase {

    @Test
    public void showsVersionAndUserAndLogOutKeepsOnlyThePushTokens() throws Exception {
        loggedIn();
        String[] tokens = {"youmengToken", "vivoToken", "miToken", "oppoToken", "huaweiToken"};
        for (String token : tokens) {
            // Each token is saved under its own key with "-1" appended, so a kept value can be
            // told apart from the empty default.
            SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), token, token + "-1");
        }
        // Main is opened before settings, so its isFinishing check below shows that logging out
        // also closes the screen underneath.
        MainActivity main = open(MainActivity.class);
        SettingActivity setting = open(SettingActivity.class);
        assertEquals("当前版本V1.0", ((TextView) setting.findViewById(R.id.v_num)).getText().toString());
        assertEquals("test", ((TextView) setting.findViewById(R.id.now_user)).getText().toString());

        click(setting, R.id.quit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the work posted by the button click before the started intent is read.
        idle();
        assertEquals(LoginActivity.class.getName(), waitForStarted(setting).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        for (String pref : new String[]{"userId", "userName", "userPassword", "clientShipper"}) {
            assertEquals(pref, "", SharedPreferencesUtil.getString(setting, pref, ""));
        }
        for (String token : tokens) {
            assertEquals(token + "-1", SharedPreferencesUtil.getString(setting, token, ""));
        }
    }
}

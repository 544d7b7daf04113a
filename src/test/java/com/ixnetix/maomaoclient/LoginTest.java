/*
 * Drives the login screen under Robolectric. The launcher intent must resolve to LoginActivity,
 * and a correct username and password must start MainActivity and store the user's id and shipper
 * in shared preferences. An empty or wrong password must raise the matching toast and leave userId
 * unset, and the forgot-password link must start the password-change screen.
 */
package com.ixnetix.maomaoclient;

import android.content.Intent;

import com.ixnetix.maomaoclient.activity.maomao.ChangePassWordActivity;
import com.ixnetix.maomaoclient.activity.maomao.LoginActivity;
import com.ixnetix.maomaoclient.activity.maomao.MainActivity;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherIsLoginAndALoginOpensHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixnetix.maomaoclient");
        // Checking the launcher's component first means the next line opens exactly the screen the
        // package manager would launch.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, launch);
        type(login, R.id.et_username, "test");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_Login);
        // Only the class of the started intent is compared, so the main screen itself is never
        // opened in this test.
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals("1", SharedPreferencesUtil.getString(login, "userId", ""));
        assertEquals("澄岚棉业", SharedPreferencesUtil.getString(login, "clientShipper", ""));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, "test");
        click(login, R.id.btn_Login);
        // Only the username is typed, so the first tap hits the empty-field check; the password
        // typed next is wrong for this user, so the second tap reaches the credential check.
        waitForToast(login.getString(R.string.login_note));
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_Login);
        waitForToast(login.getString(R.string.login_error));
        // userId still reads as the "" default, so neither refused tap stored a login.
        assertEquals("", SharedPreferencesUtil.getString(login, "userId", ""));
    }

    @Test
    public void forgottenPasswordOpensItsScreen() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_forget);
        assertEquals(ChangePassWordActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }
}

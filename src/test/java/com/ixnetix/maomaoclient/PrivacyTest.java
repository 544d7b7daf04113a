/*
 * Checks that the privacy-policy link on both the login and the settings screen starts the same
 * web page activity, and that this activity loads a bundled asset page whose text contains the
 * policy title.
 */
package com.ixnetix.maomaoclient;

import android.content.Intent;
import android.webkit.WebView;

import com.ixnetix.maomaoclient.activity.WebViewYinsiFuwuActivity;
import com.ixnetix.maomaoclient.activity.maomao.LoginActivity;
import com.ixnetix.maomaoclient.activity.maomao.SettingActivity;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyTest extends AppTestBase {

    @Test
    public void policyOpensFromLoginAndSettingsAndShowsTheLocalPage() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_yinsi);
        Intent fromLogin = waitForStarted(login);
        assertEquals(WebViewYinsiFuwuActivity.class.getName(), fromLogin.getComponent().getClassName());
        // The login screen is tried before loggedIn(), while the settings screen is opened only
        // after it.
        loggedIn();
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.tv_yinsi);
        assertEquals(WebViewYinsiFuwuActivity.class.getName(), waitForStarted(setting).getComponent().getClassName());

        // The page is opened with the intent captured from the login screen, so whatever extras
        // that tap put on it reach the activity.
        WebViewYinsiFuwuActivity page = open(WebViewYinsiFuwuActivity.class, fromLogin);
        WebView webView = page.findViewById(R.id.wv);
        String url = "file:///android_asset/yinsizhengcejun.html";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The asset name is the part of the URL after the last slash, here yinsizhengcejun.html,
        // so the bundled file itself is checked and not only the loaded URL.
        InputStream in = page.getAssets().open(url.substring(url.lastIndexOf('/') + 1));
        assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        in.close();
    }
}

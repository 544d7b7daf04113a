/*
 * Checks the SMS password reset against the test server. A correct code sets a new password that
 * can then log in, a wrong code is refused and stores nothing, and a non-JSON reply leaves the
 * screen open. getCode reads the issued code back from the server's store, so the tests never
 * depend on how codes are generated.
 */
package com.ixnetix.maomaoclient;

import com.ixnetix.maomaoclient.activity.maomao.ChangePassWordActivity;
import com.ixnetix.maomaoclient.activity.maomao.LoginActivity;
import com.ixnetix.maomaoclient.activity.maomao.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChangePasswordTest extends AppTestBase {

    /** Asks for an SMS code for the phone and returns the code the stand-in sent. */
    private static String getCode(ChangePassWordActivity screen, String phone) throws Exception {
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.tv_get_code);
        // Waiting for the toast ensures the server has handled the request before lastCode is
        // read.
        waitForToast("验证码已发送");
        return server.getStore().lastCode(phone);
    }

    @Test
    public void newPasswordSetWithTheSmsCodeLogsIn() throws Exception {
        ChangePassWordActivity change = open(ChangePassWordActivity.class);
        type(change, R.id.et_code, getCode(change, "13800000001"));
        type(change, R.id.et_new_pw, "654321");
        click(change, R.id.bt_submit);
        waitForToast("密码修改成功");

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, "test");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_Login);
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        ChangePassWordActivity change = open(ChangePassWordActivity.class);
        String code = getCode(change, "13800000003");
        // This picks a code that always differs from the issued one, even when the issued code is
        // itself 000000.
        type(change, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(change, R.id.et_new_pw, "999999");
        click(change, R.id.bt_submit);
        waitForToast("验证码错误");
        // No client record may hold the new password after a refused code.
        assertEquals(0, stored("client", "password", "999999"));
    }

    @Test
    public void anUnreadableReplyIsIgnored() throws Exception {
        ChangePassWordActivity change = open(ChangePassWordActivity.class);
        // Set after the screen opens, so only the two button requests get this HTML body;
        // serveAgain restores normal handling after the test.
        answerEvery("<html>bad gateway</html>");
        type(change, R.id.et_phone, "13800000001");
        click(change, R.id.tv_get_code);
        // This counts the requests served by the replaced handler, then settles so the app
        // processes each reply.
        waitForAnswers(1);
        type(change, R.id.et_code, "123456");
        type(change, R.id.et_new_pw, "654321");
        click(change, R.id.bt_submit);
        waitForAnswers(2);
        // A finishing activity would mean the unreadable reply was taken as success.
        assertFalse(change.isFinishing());
    }
}

/*
 * Tests the shuttle booking screens as a logged-in client. The first test fills the booking form
 * except the purpose field, checks that it is refused with nothing stored, then completes it and
 * checks the stored fields and that a search on the list shows the new booking. The second makes a
 * refresh get no answer, checks that the rows are gone, and checks that a later pull reloads them
 * once the server serves again.
 */
package com.ixnetix.maomaoclient;

import android.widget.Spinner;

import com.ixnetix.maomaoclient.activity.maomao.JieSongActivity;
import com.ixnetix.maomaoclient.activity.maomao.SendJieSongActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ShuttleTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    @Test
    public void listShowsShuttlesAndABookingIsStoredThenListed() throws Exception {
        JieSongActivity list = open(JieSongActivity.class);
        waitForText(list, "高铁东站");
        click(list, R.id.tv_send);
        SendJieSongActivity form = open(SendJieSongActivity.class, waitForStarted(list));
        // Records are counted first, so the new booking is expected at index before.
        int before = records("shuttle").size();
        type(form, R.id.tv_time, "2031-6-8");
        type(form, R.id.et_num, "3");
        type(form, R.id.et_position, "西客站");
        type(form, R.id.et_name, "陈路");
        type(form, R.id.et_phone, "13812345678");
        click(form, R.id.bt_submit);
        // The purpose field is still empty here, so the toast must be the incomplete-information
        // one.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records("shuttle").size());

        type(form, R.id.et_mudi, "看货");
        ((Spinner) form.findViewById(R.id.sp_time)).setSelection(1);
        // Clicking this radio button before submitting is what the check of clientShuttlePay 1
        // below relies on.
        form.findViewById(R.id.rb_huozhu).performClick();
        idle();
        click(form, R.id.bt_submit);
        waitFor("the booking sent", form::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> booked = records("shuttle").get(before);
        assertEquals("西客站", booked.get("clientShuttlePlace"));
        assertEquals("2031-6-8", booked.get("clientShuttleDate"));
        assertEquals("下午", booked.get("clientShuttleDateDetail"));
        assertEquals("1", booked.get("clientShuttlePay"));
        assertEquals("1", booked.get("clientId"));

        click(list, R.id.tv_search);
        waitForText(list, "西客站");
        waitForText(list, "2031-6-8 下午");
    }

    @Test
    public void aPullAfterAFailedRequestReloads() throws Exception {
        JieSongActivity list = open(JieSongActivity.class);
        waitForText(list, "高铁东站");
        // After answerEvery(null), the refresh's one answer must leave no shuttle row on screen.
        answerEvery(null);
        list.onRefresh();
        waitForAnswers(1);
        assertFalse(screen(list).contains("高铁东站"));
        // serveAgain restores normal replies, so a second refresh must bring the row back.
        serveAgain();
        list.onRefresh();
        waitForText(list, "高铁东站");
    }
}

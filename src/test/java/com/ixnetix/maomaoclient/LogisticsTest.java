/*
 * Tests the logistics list and its inbound and outbound request forms against the stub server's
 * stored "logistics" records, after a login before each test. matching counts the stored requests
 * of client 1 by type and date, so search can predict how many items the RecyclerView should reach
 * after a tap on tv_search. The submission test checks that each form refuses incomplete input
 * without adding a record, that a complete submission appends one record holding the typed fields,
 * and that a later search lists it. chosen opens a form through the send dialog and returns the
 * intent it started.
 */
package com.ixnetix.maomaoclient;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.activity.maomao.SendWuLiuActivity1;
import com.ixnetix.maomaoclient.activity.maomao.SendWuLiuActivity2;
import com.ixnetix.maomaoclient.activity.maomao.WuLiuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogisticsTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    /** The client's stored requests of the type ("" any) and date ("" any). */
    private static int matching(String type, String date) {
        int n = 0;
        for (Map<String, String> r : records("logistics")) {
            // Only client 1's records count, the userId a login stores; an empty type or date
            // matches any stored value, as the search does with no filter.
            if ("1".equals(r.get("clientId")) && (type.equals("") || type.equals(r.get("clientLogisticsType")))
                    && (date.equals("") || date.equals(r.get("clientLogisticsDate")))) {
                n++;
            }
        }
        return n;
    }

    /** Searches and waits until the list holds the expected rows (page size 20, plus the footer). */
    private static void search(WuLiuActivity list, String type, String date) throws Exception {
        final RecyclerView rows = list.findViewById(R.id.goods_recycler_view);
        // Worked: with 35 matching records the first page holds min(20, 35) = 20 rows plus the
        // footer, so 21 items; with 3 matches it is 4.
        final int expected = Math.min(20, matching(type, date)) + 1;
        // past tv_search's one-second repeat guard
        shadowOf(list.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(list, R.id.tv_search);
        // The adapter null check is needed because the list may have no adapter before the first
        // reply arrives.
        waitFor(expected + " rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == expected);
    }

    @Test
    public void listIsFilteredByTypeAndDate() throws Exception {
        WuLiuActivity list = open(WuLiuActivity.class);
        waitForText(list, "入库物流");
        Spinner type = list.findViewById(R.id.sp_type);
        // Position 1 of sp_type is searched as type "0" and position 2 as "1"; position 0 leaves
        // the type empty, so only the date filters.
        type.setSelection(1);
        search(list, "0", "");
        assertFalse(screen(list).contains("出库物流"));
        type.setSelection(2);
        search(list, "1", "");
        assertFalse(screen(list).contains("入库物流"));

        type.setSelection(0);
        // pickDate returns the date as text, which serves both as the filter value passed to
        // matching and as the text the first row must show.
        String date = pickDate(list, LocalDate.now().minusDays(2));
        search(list, "", date);
        RecyclerView rows = list.findViewById(R.id.goods_recycler_view);
        // Only row 0 is read; search has already waited for the count that this date alone yields.
        TextView shown = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_yun_time);
        assertEquals(date, shown.getText().toString());
    }

    @Test
    public void inboundAndOutboundRequestsAreStoredThenListed() throws Exception {
        WuLiuActivity list = open(WuLiuActivity.class);
        waitForText(list, "入库物流");

        // before is the record count prior to any submission, so the inbound record lands at index
        // before and the outbound one at before + 1.
        int before = records("logistics").size();
        SendWuLiuActivity1 in = open(SendWuLiuActivity1.class, chosen(list, R.id.ll_ru));
        type(in, R.id.et_num, "7");
        click(in, R.id.bt_submit);
        // The date and remark are still empty, so the form shows the incomplete toast and the
        // record count stays at before.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records("logistics").size());
        type(in, R.id.tv_time, "2031-5-6");
        type(in, R.id.et_remark, "入库测试");
        // Choosing rb_bei sets the place that the stored record must carry below.
        in.findViewById(R.id.rb_bei).performClick();
        click(in, R.id.bt_submit);
        // The form finishing is the sign that the request was accepted.
        waitFor("inbound sent", in::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> inbound = records("logistics").get(before);
        assertEquals("入库测试", inbound.get("clientLogisticsRemark"));
        assertEquals("0", inbound.get("clientLogisticsType"));
        assertEquals("北库", inbound.get("clientLogisticsPlace"));
        assertEquals("7", inbound.get("clientLogisticsNum"));

        SendWuLiuActivity2 out = open(SendWuLiuActivity2.class, chosen(list, R.id.ll_chu));
        type(out, R.id.et_mudidi, "汀西县纺织厂");
        type(out, R.id.tv_time, "2031-5-7");
        type(out, R.id.et_num, "3");
        click(out, R.id.bt_submit);
        // The bill number is still empty, so the outbound form refuses too and only the inbound
        // record has been added.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, records("logistics").size());
        type(out, R.id.et_bill, "CLB24024");
        click(out, R.id.bt_submit);
        waitFor("outbound sent", out::isFinishing);
        Map<String, String> outbound = records("logistics").get(before + 1);
        assertEquals("1", outbound.get("clientLogisticsType"));
        assertEquals("汀西县纺织厂", outbound.get("clientLogisticsPlace"));
        assertEquals("CLB24024", outbound.get("clientLogisticsOutBillNo"));

        // A plain search on the list fetches both new records, whose place and date text then
        // appear.
        click(list, R.id.tv_search);
        waitForText(list, "汀西县纺织厂");
        waitForText(list, "2031-5-6");
    }

    /** Taps tv_send, then the dialog's entry, and returns the form it starts. */
    private static Intent chosen(WuLiuActivity list, int entry) throws Exception {
        click(list, R.id.tv_send);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // performClick returns true only if the entry has a click listener, and the dialog must
        // close once an entry is chosen.
        assertTrue(dialog.findViewById(entry).performClick());
        assertFalse(dialog.isShowing());
        return waitForStarted(list);
    }
}

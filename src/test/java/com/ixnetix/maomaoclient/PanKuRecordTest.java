/*
 * Tests the stock-check appointment list and its booking form against the stub server's "check"
 * records for client 1, after a login before each test. shownDates scrolls through every row and
 * sorts their dates, and storedDates builds the same sorted list from the records, so comparing
 * them checks that each expected record shows once, in any order. search taps tv_search a second
 * after the last tap and waits until the row count and the dates both match. The paging test fails
 * one page load and then recovers from it, and ends by starting a new stub server on the same
 * port.
 */
package com.ixnetix.maomaoclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.activity.maomao.PanKuRecordActivity;
import com.ixnetix.maomaoclient.activity.maomao.SendPanKuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PanKuRecordTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.goods_recycler_view);
    }

    /** The date of each row, scrolling through the list. */
    private static List<String> shownDates(Activity activity) {
        List<String> dates = new ArrayList<>();
        // The loop stops before the last item, which is the footer.
        for (int i = 0; i < list(activity).getAdapter().getItemCount() - 1; i++) {
            list(activity).scrollToPosition(i);
            idle();
            View row = list(activity).findViewHolderForAdapterPosition(i).itemView;
            dates.add(((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        }
        // Sorting makes the comparison independent of the list's order.
        Collections.sort(dates);
        return dates;
    }

    /** The dates of the client's stored appointments with the status (null any; "-" any but approved). */
    private static List<String> storedDates(String status, String date) {
        List<String> dates = new ArrayList<>();
        for (Map<String, String> c : records("check")) {
            String s = c.get("clientCheckStatus");
            // Status "-" means any status but "2", the value the second spinner entry is checked
            // against; a null status or date matches anything.
            if (c.get("clientId").equals("1") && (status == null || (status.equals("-") ? !s.equals("2") : s.equals(status)))
                    && (date == null || date.equals(c.get("clientCheckDate")))) {
                dates.add(c.get("clientCheckDate"));
            }
        }
        Collections.sort(dates);
        return dates;
    }

    private static void search(PanKuRecordActivity activity, List<String> expected) throws Exception {
        // A second of main-looper time separates this tap from the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        click(activity, R.id.tv_search);
        // shownDates is recomputed on each poll, so the wait ends only when the reply has replaced
        // the old rows.
        waitFor("rows " + expected, () -> list(activity).getAdapter().getItemCount() == expected.size() + 1
                && shownDates(activity).equals(expected));
    }

    @Test
    public void eachRecordShowsOnceAndABookingShowsOnReturn() throws Exception {
        // A controller is used rather than open so that this same activity can be paused and
        // resumed around the booking.
        ActivityController<PanKuRecordActivity> controller = Robolectric.buildActivity(PanKuRecordActivity.class).setup();
        PanKuRecordActivity recordScreen = controller.get();
        int count = storedDates(null, null).size();
        waitFor("the records", () -> list(recordScreen).getAdapter() != null && list(recordScreen).getAdapter().getItemCount() > 1);
        // Twenty polls about 25 ms apart each require the count to stay at the records plus the
        // footer, so a second load that appended the rows again would fail here.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
            assertEquals("rows and the footer", count + 1, list(recordScreen).getAdapter().getItemCount());
        }
        assertEquals(storedDates(null, null), shownDates(recordScreen));

        click(recordScreen, R.id.tv_send);
        Intent send = waitForStarted(recordScreen);
        assertEquals(SendPanKuActivity.class.getName(), send.getComponent().getClassName());
        // The record screen is paused while the form is open, and resuming it later must bring in
        // the new booking.
        controller.pause();
        SendPanKuActivity form = open(SendPanKuActivity.class, send);
        type(form, R.id.et_name, "赵磊");
        click(form, R.id.bt_submit);
        // Only the name is filled in, so the form refuses with the incomplete toast.
        waitForToast("请填写完整信息");
        type(form, R.id.et_phone, "13822223333");
        // pickDate returns the chosen date, 20 days ahead, as the text the stored record must
        // hold.
        String date = pickDate(form, LocalDate.now().plusDays(20));
        type(form, R.id.et_remark, "盘点北库");
        click(form, R.id.bt_submit);
        waitFor("the booking to finish the form", form::isFinishing);
        // Exactly one record carries the new name, so the booking was stored once.
        assertEquals(1, stored("check", "clientCheckName", "赵磊"));
        Map<String, String> booked = records("check").get(records("check").size() - 1);
        assertEquals(date, booked.get("clientCheckDate"));
        assertEquals("13822223333", booked.get("clientCheckPhone"));
        assertEquals("盘点北库", booked.get("clientCheckTest"));
        assertEquals("1", booked.get("clientId"));

        controller.resume();
        waitForText(recordScreen, "赵磊");
        // The rows grow from count + 1 to count + 2 items, one more record and the footer.
        waitFor("all rows", () -> list(recordScreen).getAdapter().getItemCount() == count + 2);
    }

    /** A next page that failed is asked for again on the next scroll to the end. */
    @Test
    public void aFailedNextPageIsLoadedOnTheNextScroll() throws Exception {
        for (int day = 1; day <= 15; day++) {
            // Fifteen addCheck paths for client 1, one per day of January, are passed to
            // TabRows.reply before the screen opens, so the list holds more than one page.
            TabRows.reply("/app/client/addCheck.do?clientId=1&clientCheckName=check" + day
                    + "&clientCheckPhone=13800000000&clientCheckDate=2027-1-" + day + "&clientCheckTest=");
        }
        PanKuRecordActivity recordScreen = open(PanKuRecordActivity.class);
        RecyclerView list = list(recordScreen);
        waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
        // With answerEvery(null) the next page's request fails; waitForAnswers(1) waits for that
        // one answer, after which the footer still offers more.
        answerEvery(null);
        list.scrollToPosition(20);
        idle();
        waitForAnswers(1);
        assertTrue(screen(recordScreen).contains(recordScreen.getString(R.string.load_more_before)));
        serveAgain();
        // Scrolling back to the top first makes the next scroll to the end a new one that asks for
        // page 2 again.
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(20);
        // 22 items are 21 rows plus the footer, and the dates must match every stored record.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 22);
        assertEquals(storedDates(null, null), shownDates(recordScreen));
        // the other tests expect the seed's records
        int port = server.getPort();
        server.stop();
        server = StubServer.start(port);
    }

    @Test
    public void statusAndDateFilters() throws Exception {
        PanKuRecordActivity recordScreen = open(PanKuRecordActivity.class);
        Spinner status = recordScreen.findViewById(R.id.sp_status);
        // Position 1 of sp_status is searched as status "2" and position 2 as any status but "2".
        status.setSelection(1);
        idle();
        search(recordScreen, storedDates("2", null));
        status.setSelection(2);
        idle();
        search(recordScreen, storedDates("-", null));

        status.setSelection(1);
        idle();
        // The earliest date with status "2" is split into year, month and day to pick it; parseInt
        // also reads unpadded parts such as "2027-1-5".
        String[] day = storedDates("2", null).get(0).split("-");
        String picked = pickDate(recordScreen, LocalDate.of(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2])));
        search(recordScreen, storedDates("2", picked));
        // A date 400 days ahead matches no record, and storedDates with "none" gives an empty
        // list, so the search waits for the footer alone.
        pickDate(recordScreen, LocalDate.now().plusDays(400));
        search(recordScreen, storedDates(null, "none"));
        waitFor("the empty reply", () -> !screen(recordScreen).contains(picked));
        String screen = screen(recordScreen);
        // After an empty reply the footer shows neither the complete text nor the load-more text.
        assertFalse(screen.contains(recordScreen.getString(R.string.load_more_complete)));
        assertFalse(screen.contains(recordScreen.getString(R.string.load_more_before)));
    }
}

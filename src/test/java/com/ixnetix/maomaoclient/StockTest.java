/*
 * Tests the stock screens for the logged-in shipper, working out expected figures from the
 * server's container and bill records. The all tab's own-stock row must show how many own bills
 * have a container in stock and how many such containers there are, and the in and out tabs must
 * list bills whose containers are due in or leave today. Further tests cover bill and container
 * suggestions, a search that opens the result screen behind a one-second double-tap guard, the in
 * tab sizing nested bill lists to their rows, and the outbound record screen.
 */
package com.ixnetix.maomaoclient;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.maomaoclient.activity.maomao.PanKuActivity;
import com.ixnetix.maomaoclient.activity.maomao.PanKuChuKuRecordActivity;
import com.ixnetix.maomaoclient.activity.maomao.PanKuCustomerBillActivity2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StockTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    /** The seed shipper's own bills (shipper and agent 澄岚棉业) having a container that passes. */
    private static List<String> ownBills(Predicate<Map<String, String>> container) {
        // Bills are listed in the order their first passing container appears, and each bill only
        // once.
        List<String> bills = new ArrayList<>();
        for (Map<String, String> c : records("container")) {
            Map<String, String> bill = null;
            for (Map<String, String> b : records("bill")) {
                // Every bill record is scanned, so if two share a billNo the last one wins.
                if (b.get("billNo").equals(c.get("billNo"))) {
                    bill = b;
                }
            }
            // Both shipper and agent must be 澄岚棉业 for the bill to count as own.
            if (bill.get("shipper").equals("澄岚棉业") && bill.get("agent").equals("澄岚棉业")
                    && container.test(c) && !bills.contains(c.get("billNo"))) {
                bills.add(c.get("billNo"));
            }
        }
        return bills;
    }

    private static String today() {
        // Parts are joined without zero padding, e.g. 5 March 2031 gives "2031-3-5", the same form
        // as the dates compared against it.
        LocalDate d = LocalDate.now();
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    private static View tab(PanKuActivity activity, int index) {
        // Fragments are taken by their index in the fragment manager; these tests use 0 for the
        // all tab and 1 for the in tab.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    private static List<String> suggestions(final AutoCompleteTextView field) throws Exception {
        // The adapter appears only once suggestions arrive, so the wait comes before any item is
        // read.
        waitFor("suggestions", () -> field.getAdapter() != null);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            items.add(String.valueOf(field.getAdapter().getItem(i)));
        }
        return items;
    }

    @Test
    public void allInAndOutShowTheComputedFigures() throws Exception {
        PanKuActivity activity = open(PanKuActivity.class);
        final ListView all = tab(activity, 0).findViewById(R.id.lv_custom_list);
        // Rows exist only after the reply is shown, so the wait comes before reading the first
        // child.
        waitFor("the shipper rows", () -> all.getChildCount() > 0);
        View own = all.getChildAt(0);
        assertEquals("自营", text(own, R.id.tv_customer).getText().toString());
        List<String> ownBills = ownBills(c -> true);
        // inStock counts containers of own bills that have an in date and no out date, while
        // billsInStock counts bills with at least one such container; a bill with two such
        // containers adds 2 to the first and 1 to the second.
        int inStock = 0;
        for (Map<String, String> c : records("container")) {
            if (ownBills.contains(c.get("billNo")) && !c.get("inDate").equals("") && c.get("outDate").equals("")) {
                inStock++;
            }
        }
        int billsInStock = ownBills(c -> !c.get("inDate").equals("") && c.get("outDate").equals("")).size();
        assertEquals("" + billsInStock, text(own, R.id.tv_now_num).getText().toString());
        assertEquals("" + inStock, text(own, R.id.tv_now_gui).getText().toString());

        activity.findViewById(R.id.rb_in).performClick();
        idle();
        // Choosing the in tab hides the all tab's view.
        assertEquals(View.GONE, tab(activity, 0).getVisibility());
        // The in tab must show each own bill that has a container with no in date or an in date of
        // today.
        for (String bill : ownBills(c -> c.get("inDate").equals("") || c.get("inDate").equals(today()))) {
            waitForText(activity, bill);
        }
        activity.findViewById(R.id.rb_out).performClick();
        idle();
        List<String> outToday = ownBills(c -> c.get("outDate").equals(today()));
        // At least one container must leave today, or the loop below would check nothing.
        assertFalse(outToday.isEmpty());
        for (String bill : outToday) {
            waitForText(activity, bill);
        }
        // CLB24001 must not appear in the out tab.
        assertFalse(screen(activity).contains("CLB24001"));
        activity.findViewById(R.id.rb_all).performClick();
        idle();
        assertEquals(View.VISIBLE, tab(activity, 0).getVisibility());
    }

    @Test
    public void suggestionsAndSearchByBillOrContainer() throws Exception {
        PanKuActivity activity = open(PanKuActivity.class);
        View tab = tab(activity, 0);
        AutoCompleteTextView bill = tab.findViewById(R.id.et_bill);
        AutoCompleteTextView container = tab.findViewById(R.id.et_xiang);
        bill.setText("CLB2401");
        List<String> bills = suggestions(bill);
        // Prefix CLB2401 must suggest CLB24012 but not CLB24001, and the container list is checked
        // the same way.
        assertTrue(bills.toString(), bills.contains("CLB24012") && !bills.contains("CLB24001"));
        container.setText("CLMU10001");
        List<String> containers = suggestions(container);
        assertTrue(containers.toString(), containers.contains("CLMU1000153") && !containers.contains("CLMU1000230"));

        // The search terms are partial and are passed on as typed under billNo and contNo.
        bill.setText("CLB2400");
        container.setText("CLMU10002");
        assertTrue(tab.findViewById(R.id.tv_search).performClick());
        Intent search = waitForStarted(activity);
        assertEquals(PanKuCustomerBillActivity2.class.getName(), search.getComponent().getClassName());
        assertEquals("CLB2400", search.getStringExtra("billNo"));
        assertEquals("CLMU10002", search.getStringExtra("contNo"));
        PanKuCustomerBillActivity2 found = open(PanKuCustomerBillActivity2.class, search);
        waitForText(found, "CLB24001");
        // The result screen must list CLB24001 and leave out CLB24002.
        assertFalse(screen(found).contains("CLB24002"));

        // a second tap within 1000 ms is refused; after the interval it searches again
        assertTrue(tab.findViewById(R.id.tv_search).performClick());
        assertEquals("请勿重复点击", ShadowToast.getTextOfLatestToast());
        // The refused tap must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper by 1000 ms moves the clock past the guard interval, so the
        // next tap is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(tab.findViewById(R.id.tv_search).performClick());
        assertEquals("CLB2400", waitForStarted(activity).getStringExtra("billNo"));
    }

    /** The in tab sizes a shipper's bill list to its rows however tall, and ignores a suggestion after leaving. */
    @Test
    @Config(qualifiers = "xxxhdpi")
    public void inTabShowsWholeBillListsAndIgnoresLateSuggestions() throws Exception {
        ActivityController<PanKuActivity> controller = Robolectric.buildActivity(PanKuActivity.class).setup();
        PanKuActivity activity = controller.get();
        activity.findViewById(R.id.rb_in).performClick();
        idle();
        ListView shippers = tab(activity, 1).findViewById(R.id.lv_custom_list);
        waitFor("the shipper rows", () -> shippers.getChildCount() > 0);
        ListView bills = shippers.getChildAt(0).findViewById(R.id.lv_bill_xiang);
        View last = bills.getChildAt(bills.getCount() - 1);
        // The last bill row must be laid out and end within the nested list's height, so the list
        // was made tall enough for every row.
        assertTrue(last != null && last.getBottom() <= bills.getHeight());

        ((TextView) tab(activity, 1).findViewById(R.id.et_bill)).setText("CLB2401");
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void outboundRecordsAndTheirSuggestions() throws Exception {
        PanKuChuKuRecordActivity activity = open(PanKuChuKuRecordActivity.class);
        // Every own bill with a container leaving today must be listed.
        for (String bill : ownBills(c -> c.get("outDate").equals(today()))) {
            waitForText(activity, bill);
        }
        AutoCompleteTextView bill = activity.findViewById(R.id.et_bill);
        bill.setText("QCG");
        // Only QCG24002 matches the QCG prefix, and the full container number suggests only
        // itself.
        assertEquals("[QCG24002]", suggestions(bill).toString());
        AutoCompleteTextView container = activity.findViewById(R.id.et_xiang);
        container.setText("CLMU1000153");
        assertEquals("[CLMU1000153]", suggestions(container).toString());
    }
}

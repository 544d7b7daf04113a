/*
 * Exercises the KanHuo screens against the test server. The tests cover the three tabs' rows and
 * counts, one entry's photo page, booking an on-site visit, a double-tapped submit, a picture
 * request, empty required fields, and reloading a tab after the server stops. Expected values come
 * from the server's own replies through the TabRows helpers, and saved data is checked in the
 * server's store. A tall screen qualifier keeps long lists fully laid out.
 */
package com.ixnetix.maomaoclient;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixnetix.maomaoclient.activity.maomao.KanHuoActivity;
import com.ixnetix.maomaoclient.activity.maomao.SendKanHuoPicActivity;
import com.ixnetix.maomaoclient.activity.maomao.SendKanHuoShiDiActivity;
import com.ixnetix.maomaoclient.activity.maomao.ViewUploadedKanhuoPicActivity;
import com.ixnetix.maomaoclient.fragment.maomao.KanHuoFragment1;
import com.ixnetix.maomaoclient.fragment.maomao.KanHuoFragment2;
import com.ixnetix.maomaoclient.fragment.maomao.KanHuoFragment3;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;

import static com.ixnetix.maomaoclient.TabRows.adapterItems;
import static com.ixnetix.maomaoclient.TabRows.column;
import static com.ixnetix.maomaoclient.TabRows.expectRows;
import static com.ixnetix.maomaoclient.TabRows.fragment;
import static com.ixnetix.maomaoclient.TabRows.reply;
import static com.ixnetix.maomaoclient.TabRows.rows;
import static com.ixnetix.maomaoclient.TabRows.texts;
import static com.ixnetix.maomaoclient.TabRows.urls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A 2000 dp tall screen keeps rows that would fall below a normal screen laid out as child views.
 */
@Config(qualifiers = "h2000dp")
public class KanHuoTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    /** Each tab shows exactly the rows of its own status. */
    @Test
    public void tabsShowTheServersRowsAndCountsAndAViewingsPhotos() throws Exception {
        KanHuoActivity kanHuo = open(KanHuoActivity.class);
        // This matches the query the app sends for page 1, size 20 and client 1. Status 0 feeds
        // the first tab, and status 2 feeds the second and third tabs.
        String query = "/shop/client/historyGoods.do?began=1&size=20&clientId=1&status=";
        JsonObject pending = reply(query + "0").getAsJsonObject("data");
        JsonObject confirmed = reply(query + "2").getAsJsonObject("data");
        // The first tab shows the history array of the status 0 reply, compared by bill number.
        expectRows(fragment(kanHuo, KanHuoFragment1.class).getView(), column(pending, "history", "clientGoodsBillno"));
        // The second tab shows the future array of the status 2 reply. The third tab shows that
        // reply's history array plus its week, month and year counts.
        expectRows(fragment(kanHuo, KanHuoFragment2.class).getView(), column(confirmed, "future", "clientGoodsBillno"));
        View stats = fragment(kanHuo, KanHuoFragment3.class).getView();
        expectRows(stats, column(confirmed, "history", "clientGoodsBillno"));
        assertEquals(confirmed.get("week").getAsString(), ((TextView) stats.findViewById(R.id.tv_week)).getText().toString());
        assertEquals(confirmed.get("month").getAsString(), ((TextView) stats.findViewById(R.id.tv_month)).getText().toString());
        assertEquals(confirmed.get("year").getAsString(), ((TextView) stats.findViewById(R.id.tv_year)).getText().toString());

        // The row is found by the position of its bill text, so the check does not depend on row
        // order.
        View pic = rows(stats).get(texts(stats, R.id.tv_bill).indexOf("CLB24011")).findViewById(R.id.tv_pic);
        // isShown also checks the ancestors' visibility, so a hidden photo link fails here before
        // it is clicked.
        assertTrue(pic.isShown() && pic.performClick());
        ViewUploadedKanhuoPicActivity photos = open(ViewUploadedKanhuoPicActivity.class, waitForStarted(kanHuo));
        GridView grid = photos.findViewById(R.id.gv_pic);
        // The grid's adapter is set only after the photo reply is handled.
        waitFor("the photo grid", () -> grid.getAdapter() != null);
        // The expected URLs are built from the server's image records for the same bill.
        assertEquals(urls("image", "clientImageBillno", "CLB24011"), adapterItems(grid.getAdapter()));
        assertTrue(screen(photos).contains("CLB24011") && screen(photos).contains("澄岚棉业"));
    }

    /** Earlier names, bill suggestions, the date picker, then the pending tab shows it. */
    @Test
    public void bookingAnOnSiteViewingIsStoredAndShowsAsPending() throws Exception {
        SendKanHuoShiDiActivity form = open(SendKanHuoShiDiActivity.class);
        GridView names = form.findViewById(R.id.gv_name);
        // The form loads the earlier names from the server; three cells are expected from the
        // seed.
        waitFor("earlier names", () -> names.getChildCount() == 3);
        int cell = adapterItems(names.getAdapter()).indexOf("张伟");
        // Tapping a cell should fill both the name and the phone fields from that entry.
        names.performItemClick(names.getChildAt(cell), cell, cell);
        assertEquals("张伟", ((TextView) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13911112222", ((TextView) form.findViewById(R.id.et_phone)).getText().toString());

        AutoCompleteTextView bill = form.findViewById(R.id.et_bill);
        type(form, R.id.et_bill, "CLB2401");
        // The suggestions adapter stays null until the findBills reply for the typed prefix
        // arrives.
        waitFor("bill suggestions", () -> bill.getAdapter() != null);
        assertEquals(column(reply("/app/project/findBills.do?bill=CLB2401"), "data", null), adapterItems(bill.getAdapter()));
        // The first suggestion is used, so the stored bill number is one the server actually
        // returned.
        String chosen = (String) bill.getAdapter().getItem(0);
        type(form, R.id.et_bill, chosen);

        // pickDate returns an unpadded year-month-day string, the form the app writes into
        // tv_time.
        String date = pickDate(form, LocalDate.now().plusDays(3));
        assertEquals(date, ((TextView) form.findViewById(R.id.tv_time)).getText().toString());

        type(form, R.id.et_remark, "看唛头");
        click(form, R.id.bt_submit);
        waitForToast("预约成功");
        assertTrue(form.isFinishing());
        // Exactly one goods record may carry this remark, which ties the new record to this
        // submission.
        assertEquals(1, stored("goods", "clientGoodsTest", "看唛头"));
        // The last goods record is taken as the new booking, since it holds the remark just
        // checked.
        Map<String, String> booked = records("goods").get(records("goods").size() - 1);
        // Joining the fields with | lets one assertion show every mismatch at once; clientId 1
        // comes from loggedIn().
        assertEquals("张伟|13911112222|" + chosen + "|" + date + "|1", booked.get("clientGoodsName") + "|"
                + booked.get("clientGoodsPhone") + "|" + booked.get("clientGoodsBillno") + "|"
                + booked.get("clientGoodsDate") + "|" + booked.get("clientId"));

        KanHuoActivity kanHuo = open(KanHuoActivity.class);
        View pending = fragment(kanHuo, KanHuoFragment1.class).getView();
        // The pending tab loads on open, so the remark appears only after its reply is rendered.
        waitFor("the booking in the pending tab", () -> texts(pending, R.id.tv_remark).contains("看唛头"));
    }

    @Test
    public void aBookingTappedTwiceIsStoredOnce() throws Exception {
        SendKanHuoShiDiActivity form = open(SendKanHuoShiDiActivity.class);
        type(form, R.id.et_name, "王芳");
        type(form, R.id.et_phone, "13911113333");
        type(form, R.id.et_bill, "CLB24012");
        pickDate(form, LocalDate.now().plusDays(3));
        type(form, R.id.et_remark, "双击只存一次");
        click(form, R.id.bt_submit);
        // The second tap comes before any reply, so two requests could be in flight at once.
        click(form, R.id.bt_submit);
        waitForToast("预约成功");
        // Settling after the toast gives a late second request time to be stored before the count.
        settle();
        assertEquals(1, stored("goods", "clientGoodsTest", "双击只存一次"));
    }

    /** A picture-viewing request is stored. */
    @Test
    public void askingForAPictureViewingIsStored() throws Exception {
        SendKanHuoPicActivity form = open(SendKanHuoPicActivity.class);
        type(form, R.id.et_bill, "CLB24014");
        type(form, R.id.et_remark, "拍破包");
        click(form, R.id.bt_submit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        assertEquals(1, stored("image", "clientImageTest", "拍破包"));
        Map<String, String> asked = records("image").get(records("image").size() - 1);
        assertEquals("CLB24014|1", asked.get("clientImageBillno") + "|" + asked.get("clientId"));
    }

    /** Both viewing forms refuse an empty required field and send nothing. */
    @Test
    public void viewingFormsRefuseAnEmptyRequiredField() throws Exception {
        // The goods count is taken first, so any record added by a refused form would change it.
        int goods = records("goods").size();
        SendKanHuoShiDiActivity onSite = open(SendKanHuoShiDiActivity.class);
        type(onSite, R.id.et_name, "张伟");
        type(onSite, R.id.et_phone, "13911112222");
        type(onSite, R.id.et_bill, "CLB24010");
        // No date was picked, so one required field is empty.
        click(onSite, R.id.bt_submit);
        waitForToast("请填写完整信息");

        // Clearing toasts stops the next wait from passing on the first form's toast.
        ShadowToast.reset();
        int images = records("image").size();
        SendKanHuoPicActivity picture = open(SendKanHuoPicActivity.class);
        type(picture, R.id.et_remark, "没有提单");
        click(picture, R.id.bt_submit);
        waitForToast("请填写完整信息");
        assertEquals(goods, records("goods").size());
        assertEquals(images, records("image").size());
        assertTrue(!onSite.isFinishing() && !picture.isFinishing());
    }

    /** Checked on KanHuoFragment1 alone: the three tabs share the same initRecord/onRefresh code. */
    @Test
    public void pendingTabReloadsAfterAFailedRequest() throws Exception {
        KanHuoActivity kanHuo = open(KanHuoActivity.class);
        KanHuoFragment1 pending = fragment(kanHuo, KanHuoFragment1.class);
        // All three tabs must finish their first load, so no earlier request can land after the
        // server stops.
        for (Class<? extends Fragment> tab
                : Arrays.asList(KanHuoFragment1.class, KanHuoFragment2.class, KanHuoFragment3.class)) {
            View view = fragment(kanHuo, tab).getView();
            waitFor("rows of " + tab.getSimpleName(), () -> !rows(view).isEmpty());
        }
        // The port is kept so the restarted server listens where the app already sends its
        // requests.
        int port = server.getPort();
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        pending.onRefresh();
        // Any new toast counts here; its text is not checked.
        waitFor("the failed request's toast", () -> ShadowToast.shownToastCount() > toasts);
        // After the failed refresh the tab shows no rows.
        assertTrue(rows(pending.getView()).isEmpty());

        // Reassigning the static field means the restarted server is the one stopped after the
        // class.
        server = StubServer.start(port);
        pending.onRefresh();
        // A second pull must bring rows back, so a failure does not stop later reloads.
        waitFor("the rows back after a pull", () -> !rows(pending.getView()).isEmpty());
    }
}

/*
 * Tests the sampling screens as a logged-in client. Expected rows come from asking the server
 * directly for the same query the tabs send, with status 0 for the to-send tab and 2 for the sent
 * tab, and are compared with the shown bill numbers in order. Other tests cover a refresh and a
 * search overlapping, a suggestion lookup still pending when the activity is destroyed, a sample
 * request being stored and then listed in the to-send tab, and the form's bill suggestions and its
 * refusal of an empty field.
 */
package com.ixnetix.maomaoclient;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnetix.maomaoclient.activity.maomao.QuYangActivity;
import com.ixnetix.maomaoclient.activity.maomao.SendQuYangActivity;
import com.ixnetix.maomaoclient.activity.maomao.ViewUploadedPicActivity;
import com.ixnetix.maomaoclient.fragment.maomao.QuYangFragment1;
import com.ixnetix.maomaoclient.fragment.maomao.QuYangFragment2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static com.ixnetix.maomaoclient.TabRows.adapterItems;
import static com.ixnetix.maomaoclient.TabRows.column;
import static com.ixnetix.maomaoclient.TabRows.expectRows;
import static com.ixnetix.maomaoclient.TabRows.fragment;
import static com.ixnetix.maomaoclient.TabRows.reply;
import static com.ixnetix.maomaoclient.TabRows.rows;
import static com.ixnetix.maomaoclient.TabRows.texts;
import static com.ixnetix.maomaoclient.TabRows.urls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The h2000dp qualifier gives a very tall screen, which matters because rows() reads only the
 * children the list has laid out.
 */
@Config(qualifiers = "h2000dp")
public class QuYangTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    /** Each tab shows its own samples; a sent sample's photos. */
    @Test
    public void tabsShowTheirOwnSamplesAndASentSamplesPhotos() throws Exception {
        QuYangActivity quYang = open(QuYangActivity.class);
        // The query ends with an empty status so each tab's status code can be appended to it.
        String query = "/app/client/selectSample.do?began=1&size=20&clientId=1&status=";
        View toSend = fragment(quYang, QuYangFragment1.class).getView();
        View sent = fragment(quYang, QuYangFragment2.class).getView();
        expectRows(toSend, column(reply(query + "0"), "data", "clientSampleBillno"));
        expectRows(sent, column(reply(query + "2"), "data", "clientSampleBillno"));

        // The row is picked by the index of bill CLB24008 in the tab's bill texts; rows() and
        // texts() walk the same laid-out rows in the same order, so the indexes match.
        View pic = rows(sent).get(texts(sent, R.id.tv_bill).indexOf("CLB24008")).findViewById(R.id.tv_pic);
        // isShown is checked first, so a hidden photo link fails the test instead of being clicked
        // anyway.
        assertTrue(pic.isShown() && pic.performClick());
        ViewUploadedPicActivity photos = open(ViewUploadedPicActivity.class, waitForStarted(quYang));
        GridView grid = photos.findViewById(R.id.gv_pic);
        // The grid must list the photo URLs the server stores for that sample, in their stored
        // order.
        assertEquals(urls("sample", "clientSampleBillno", "CLB24008"), adapterItems(grid.getAdapter()));
        assertTrue(screen(photos).contains("CLB24008") && screen(photos).contains("澄岚棉业"));
    }

    /** A search tapped while the list loads does not mix two replies; a suggestion after leaving is dropped. */
    @Test
    public void lateRepliesNeitherMixNorCrash() throws Exception {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end
        // while a request may still be pending.
        ActivityController<QuYangActivity> controller = Robolectric.buildActivity(QuYangActivity.class).setup();
        QuYangFragment1 tab = fragment(controller.get(), QuYangFragment1.class);
        List<String> all = column(reply("/app/client/selectSample.do?began=1&size=20&clientId=1&status=0"), "data", "clientSampleBillno");
        expectRows(tab.getView(), all);
        // A refresh is started and the search is tapped before its reply is handled, so two
        // requests overlap.
        tab.onRefresh();
        ((TextView) tab.getView().findViewById(R.id.et_bill)).setText(all.get(0));
        assertTrue(tab.getView().findViewById(R.id.tv_search).performClick());
        expectRows(tab.getView(), all);
        // settle lets any remaining reply arrive; the list must still equal the full list exactly,
        // neither mixed with the search reply nor doubled.
        settle();
        assertEquals(all, texts(tab.getView(), R.id.tv_bill));

        ((TextView) tab.getView().findViewById(R.id.et_bill)).setText("CLB2401");
        // A suggestion lookup started by the typed prefix may answer only after destroy; the test
        // passes when settle then raises nothing.
        controller.pause().stop().destroy();
        settle();
    }

    /** A sample request is stored and shows in the to-send tab. */
    @Test
    public void askingForASampleIsStoredAndShowsToSend() throws Exception {
        SendQuYangActivity form = open(SendQuYangActivity.class);
        type(form, R.id.et_bill, "CLB24012");
        type(form, R.id.et_name, "刘洋");
        type(form, R.id.et_phone, "13655556666");
        type(form, R.id.et_address, "鹭汀东区棉纺一厂质检科");
        form.findViewById(R.id.rb_jifu).performClick();
        type(form, R.id.et_remark, "取样送质检");
        click(form, R.id.bt_submit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        // Exactly one stored sample has this remark, so the submit created a single record.
        assertEquals(1, stored("sample", "clientSampleText", "取样送质检"));
        // The newest record is taken as the last one in the store.
        Map<String, String> asked = records("sample").get(records("sample").size() - 1);
        // Status 0 is the same status the to-send tab queries, and clientId 1 matches the clientId
        // in the tab queries above.
        assertEquals("CLB24012|刘洋|13655556666|鹭汀东区棉纺一厂质检科|0|1", asked.get("clientSampleBillno") + "|"
                + asked.get("clientSampleConsignee") + "|" + asked.get("clientSampleTel") + "|"
                + asked.get("clientSampleAddress") + "|" + asked.get("clientSampleStatus") + "|" + asked.get("clientId"));

        QuYangActivity quYang = open(QuYangActivity.class);
        View toSend = fragment(quYang, QuYangFragment1.class).getView();
        waitFor("the sample in the to-send tab", () -> texts(toSend, R.id.tv_remark).contains("取样送质检"));
    }

    /** The bill field suggests bills, and the form refuses an empty required field. */
    @Test
    public void sampleFormSuggestsBillsAndRefusesAnEmptyField() throws Exception {
        SendQuYangActivity form = open(SendQuYangActivity.class);
        AutoCompleteTextView bill = form.findViewById(R.id.et_bill);
        type(form, R.id.et_bill, "CLB2401");
        waitFor("bill suggestions", () -> bill.getAdapter() != null);
        // A null key takes each element of data as the string itself.
        assertEquals(column(reply("/app/project/findBills.do?bill=CLB2401"), "data", null), adapterItems(bill.getAdapter()));

        // The count is taken first so the refused submit can be shown to store nothing.
        int samples = records("sample").size();
        type(form, R.id.et_name, "刘洋");
        type(form, R.id.et_phone, "13655556666");
        // Address and remark are left empty, so the form must answer with the
        // incomplete-information toast.
        click(form, R.id.bt_submit);
        waitForToast("请填写完整信息");
        assertEquals(samples, records("sample").size());
        assertFalse(form.isFinishing());
    }
}

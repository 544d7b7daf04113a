/*
 * Tests the stock-check bill list and the screens it leads to against the stub server's "bill" and
 * "container" records, after a login before each test. inStock predicts which of the shipper's own
 * bills should be listed, and the helpers wait for a row count plus the footer item, read a row
 * after scrolling it into view, and bind the footer off-screen to read its state. The tests cover
 * sorting, tab and container filters, the container detail screen, certificate upload through the
 * image picker with retry after failures, dropping a stale tab's reply, and paging until a page
 * closes loading.
 */
package com.ixnetix.maomaoclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.activity.maomao.PanKuActivity;
import com.ixnetix.maomaoclient.activity.maomao.PanKuBillDetailActivity;
import com.ixnetix.maomaoclient.activity.maomao.PanKuCustomerBillActivity;
import com.ixnetix.maomaoclient.activity.maomao.PictureBigActivity;
import com.ixnetix.maomaoclient.activity.maomao.UploadZhengshudPicActivity;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.Collator;
import java.time.Duration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PanKuBillTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    private static Intent ownBillList() {
        // statusType 0 is what tapping the first shipper row sends, so the other tests open the
        // same list directly.
        return new Intent(RuntimeEnvironment.getApplication(), PanKuCustomerBillActivity.class)
                .putExtra("shipper", "澄岚棉业").putExtra("statusType", 0);
    }

    /** The own bills (shipper and agent 澄岚棉业) of the bond kind that have a container in stock. */
    private static Set<String> inStock(String inBond) {
        Set<String> bills = new HashSet<>();
        for (Map<String, String> b : records("bill")) {
            // A bill counts only when both its shipper and its agent are the logged-in client's
            // shipper and its bond kind matches.
            if (b.get("shipper").equals("澄岚棉业") && b.get("agent").equals("澄岚棉业") && b.get("inBond").equals(inBond)) {
                for (Map<String, String> c : records("container")) {
                    // A container counts when it has an in date and no out date; the set keeps
                    // each bill once, even when several of its containers qualify.
                    if (c.get("billNo").equals(b.get("billNo")) && !c.get("inDate").equals("") && c.get("outDate").equals("")) {
                        bills.add(b.get("billNo"));
                    }
                }
            }
        }
        return bills;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.goods_recycler_view);
    }

    private static void waitForRows(final Activity activity, final int rows) throws Exception {
        // The + 1 is the footer item the adapter keeps after the rows; both conditions are re-read
        // on each poll.
        waitFor(rows + " rows and the footer", () -> list(activity).getAdapter() != null
                && list(activity).getAdapter().getItemCount() == rows + 1);
    }

    /** Scrolls the list to the position and gives the text of the view id in that row. */
    private static String rowText(Activity activity, int position, int id) {
        list(activity).scrollToPosition(position);
        // The row gets a view holder only after a layout pass, which idle lets run; before that
        // findViewHolderForAdapterPosition can return null.
        idle();
        return ((TextView) list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void scrollToEnd(Activity activity) {
        // Scrolling to the last item, the footer, is what makes the list ask for the next page in
        // the paging test.
        list(activity).scrollToPosition(list(activity).getAdapter().getItemCount() - 1);
        idle();
    }

    /** The footer's title as the list binds it now (it lies below the visible rows). */
    private static TextView footer(Activity activity) {
        RecyclerView.Adapter adapter = list(activity).getAdapter();
        int last = adapter.getItemCount() - 1;
        // The footer may lie below the visible rows and have no holder, so a spare holder is
        // created and bound to the last position to read its title as the adapter would show it
        // now.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(activity), adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        return holder.itemView.findViewById(R.id.tv_footer_title);
    }

    private static void assertFooter(Activity activity, int title) {
        TextView footer = footer(activity);
        // Visibility is checked on the title's parent, which the empty-result case sets to
        // View.GONE.
        assertEquals(View.VISIBLE, ((View) footer.getParent()).getVisibility());
        assertEquals(activity.getString(title), footer.getText().toString());
    }

    @Test
    public void shippersBillsSortFilterSearchAndContainers() throws Exception {
        PanKuActivity stock = open(PanKuActivity.class);
        final ListView shippers = stock.findViewById(R.id.lv_custom_list);
        waitFor("the shipper rows", () -> shippers.getChildCount() > 0);
        assertTrue(shippers.getChildAt(0).findViewById(R.id.ll_now).performClick());
        Intent billList = waitForStarted(stock);
        assertEquals("澄岚棉业", billList.getStringExtra("shipper"));
        assertEquals(0, billList.getIntExtra("statusType", -1));
        PanKuCustomerBillActivity bills = open(PanKuCustomerBillActivity.class, billList);
        // 20 rows is one full page.
        waitForRows(bills, 20);

        bills.findViewById(R.id.rb_origin).performClick();
        click(bills, R.id.tv_search);
        // The loop finds the smallest origin under Chinese collation among the bonded in-stock
        // bills, the default tab's rows, and the first row must show it once sorting by origin
        // applies.
        Collator collator = Collator.getInstance(Locale.CHINA);
        Set<String> bonded = inStock("1");
        String first = null;
        for (Map<String, String> b : records("bill")) {
            if (bonded.contains(b.get("billNo")) && (first == null || collator.compare(b.get("origin"), first) < 0)) {
                first = b.get("origin");
            }
        }
        final String firstOrigin = first;
        // The count stays 21 across the reload, so only the first row's origin shows that the new
        // order has arrived.
        waitFor("rows by origin", () -> list(bills).getAdapter().getItemCount() == 21
                && rowText(bills, 0, R.id.tv_origin).equals(firstOrigin));

        bills.findViewById(R.id.rb_yiban).performClick();
        // Every ordinary in-stock bill fits on one page, so each bill number can be waited for on
        // screen.
        waitForRows(bills, inStock("0").size());
        for (String bill : inStock("0")) {
            waitForText(bills, bill);
        }

        // The container number combined with the bonded tab narrows the list to the one bill
        // holding that container.
        type(bills, R.id.et_xiang, "CLMU1001605");
        bills.findViewById(R.id.rb_baoshui).performClick();
        waitForRows(bills, 1);
        assertEquals("CLB24009", rowText(bills, 0, R.id.tv_bill));
        assertTrue(list(bills).findViewHolderForAdapterPosition(0).itemView.performClick());
        Intent detail = waitForStarted(bills);
        assertEquals(PanKuBillDetailActivity.class.getName(), detail.getComponent().getClassName());
        PanKuBillDetailActivity containers = open(PanKuBillDetailActivity.class, detail);
        // Every container of that bill without an out date must be listed, while the container
        // checked after the loop must not be.
        for (Map<String, String> c : records("container")) {
            if (c.get("billNo").equals("CLB24009") && c.get("outDate").equals("")) {
                waitForText(containers, c.get("containerNo"));
            }
        }
        assertFalse(screen(containers).contains("CLMU1001621"));
    }

    /** A small picture on the device's storage, for the image picker to list. */
    private static File photo() throws Exception {
        // The picker lists the public pictures directory, and a 40×30 red PNG is enough to show
        // there and to compare with the uploaded bytes.
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cert.png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Opens the picker from the uploader's photo cell, chooses the file and hands it back. */
    private static void pickPhoto(UploadZhengshudPicActivity uploader, File png) {
        // The first cell of hlv_pan_pic opens the picker for a result, which is read back from the
        // shadow.
        assertTrue(((ViewGroup) uploader.findViewById(R.id.hlv_pan_pic)).getChildAt(0).performClick());
        ShadowActivity.IntentForResult pick = shadowOf(uploader).getNextStartedActivityForResult();
        assertEquals(38, pick.requestCode);
        ImgSelActivity picker = open(ImgSelActivity.class, pick.intent);
        // The picker's views are reached by child index: child 1 of its root is the grid, and
        // child 2 of child 0 is the view whose click returns the selection.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        int position = 0;
        // The grid's items are file paths; the loop stops at the photo's path, so the photo must
        // be present in the grid.
        while (!png.getAbsolutePath().equals(grid.getAdapter().getItem(position))) {
            position++;
        }
        assertTrue(grid.performItemClick(grid.getChildAt(position), position, position));
        assertTrue(((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(png.getAbsolutePath(), chosen.getStringArrayListExtra("result").get(0));
        // receiveResult hands the picker's result to the uploader under the original request
        // intent, as a finished picker would.
        shadowOf(uploader).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certificatePhotoIsUploadedThenShownLarge() throws Exception {
        File png = photo();
        PanKuCustomerBillActivity bills = open(PanKuCustomerBillActivity.class, ownBillList());
        waitForRows(bills, 20);
        String billNo = rowText(bills, 0, R.id.tv_bill);
        // The first row's bill has no certificate yet, so its tv_pic shows the upload label.
        assertEquals("上传证书", rowText(bills, 0, R.id.tv_pic));
        assertTrue(list(bills).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pic).performClick());
        ShadowActivity.IntentForResult upload = shadowOf(bills).getNextStartedActivityForResult();
        assertEquals(billNo, upload.intent.getStringExtra("billNob"));

        UploadZhengshudPicActivity uploader = open(UploadZhengshudPicActivity.class, upload.intent);
        pickPhoto(uploader, png);
        click(uploader, R.id.bt_sure);
        waitForToast("上传成功");
        assertTrue(uploader.isFinishing());
        // picURL must end with the certificate name stored on that bill, and downloading it must
        // give back exactly the picked file's bytes.
        String url = shadowOf(uploader).getResultIntent().getStringExtra("picURL");
        String stored = null;
        for (Map<String, String> b : records("bill")) {
            if (b.get("billNo").equals(billNo)) {
                stored = b.get("certificate");
            }
        }
        assertTrue(url, url.endsWith("/" + stored));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }

        // Handing the uploader's result back reloads the list, after which the row shows the view
        // label and its tap opens PictureBigActivity with the same URL.
        shadowOf(bills).receiveResult(upload.intent, Activity.RESULT_OK, shadowOf(uploader).getResultIntent());
        waitForRows(bills, 20);
        assertEquals("查看证书", rowText(bills, 0, R.id.tv_pic));
        assertTrue(list(bills).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pic).performClick());
        Intent big = waitForStarted(bills);
        assertEquals(PictureBigActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(url, big.getStringExtra("picurl"));
    }

    /** With no photo the upload is refused; a failed or refused upload lets the user try again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCertificateUploadCanBeTriedAgainAfterAFailure() throws Exception {
        File png = photo();
        UploadZhengshudPicActivity uploader = open(UploadZhengshudPicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadZhengshudPicActivity.class).putExtra("billNob", "CLB24009"));
        View progress = uploader.findViewById(R.id.progressBar);
        click(uploader, R.id.bt_sure);
        // With no photo chosen, tapping bt_sure gives the choose-photo toast and never shows the
        // progress bar.
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShown());
        pickPhoto(uploader, png);
        // Two rounds: a null reply for a failed request, then a reply with status 1 for a refused
        // one; both must end in the failure toast with the progress bar hidden so the button works
        // again.
        for (String reply : new String[]{null, "{\"status\":1,\"msg\":\"证书保存失败\"}"}) {
            answerEvery(reply);
            // Clearing earlier toasts keeps waitForToast from matching the previous round's toast.
            ShadowToast.reset();
            // A second of main-looper time passes before each tap, the same spacing the search
            // helpers use before tapping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            click(uploader, R.id.bt_sure);
            waitForToast("上传失败");
            assertFalse(progress.isShown());
        }
        // serveAgain brings back normal replies, so the third tap succeeds and CLB24009's stored
        // certificate is no longer empty.
        serveAgain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        click(uploader, R.id.bt_sure);
        waitForToast("上传成功");
        for (Map<String, String> bill : records("bill")) {
            // The check passes for every other bill, and for CLB24009 only when its certificate is
            // set.
            assertTrue(!bill.get("billNo").equals("CLB24009") || !bill.get("certificate").isEmpty());
        }
    }

    /** Ordinary then bonded tapped before the first reply: only the bonded bills show. */
    @Test
    public void aReplyForAnEarlierTabIsDropped() throws Exception {
        PanKuCustomerBillActivity bills = open(PanKuCustomerBillActivity.class, ownBillList());
        waitForRows(bills, 20);
        // Both taps come before any idling, so the ordinary tab's reply can land after the bonded
        // tab is chosen; settle lets every pending reply arrive before the rows are checked.
        bills.findViewById(R.id.rb_yiban).performClick();
        bills.findViewById(R.id.rb_baoshui).performClick();
        waitForRows(bills, 20);
        settle();
        assertEquals(21, list(bills).getAdapter().getItemCount());
        for (int i = 0; i < 20; i++) {
            assertTrue(inStock("1").contains(rowText(bills, i, R.id.tv_bill)));
        }
    }

    @Test
    public void pagingKeepsOpenOnFullPagesAndClosesOnShortOrEmptyOnes() throws Exception {
        PanKuCustomerBillActivity bills = open(PanKuCustomerBillActivity.class, ownBillList());
        waitForRows(bills, 20);
        // A full first page leaves the footer offering more.
        assertFooter(bills, R.string.load_more_before);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            shown.add(rowText(bills, i, R.id.tv_bill));
        }
        // Scrolling to the footer loads page 2, which adds one row, so the 21 rows must be exactly
        // the bonded in-stock bills.
        scrollToEnd(bills);
        waitForRows(bills, 21);
        assertFooter(bills, R.string.load_more_before);
        shown.add(rowText(bills, 20, R.id.tv_bill));
        assertEquals(inStock("1"), shown);
        scrollToEnd(bills);
        // Page 3 comes back empty; the item count stays 22 and the footer switches to the complete
        // text.
        waitFor("the empty page 3", () -> footer(bills).getText().toString().equals(bills.getString(R.string.load_more_complete)));
        assertFooter(bills, R.string.load_more_complete);
        assertEquals(22, list(bills).getAdapter().getItemCount());

        bills.findViewById(R.id.rb_yiban).performClick();
        waitForRows(bills, inStock("0").size());
        // The ordinary tab's first page is short, fewer than 10 rows, so the footer shows complete
        // at once.
        assertTrue(inStock("0").size() < 10);
        assertFooter(bills, R.string.load_more_complete);

        type(bills, R.id.et_bill, "NOSUCHBILL");
        click(bills, R.id.tv_search);
        // A bill number with no match shows tv_noData, leaves only the footer item, and hides the
        // footer's parent.
        waitFor("the empty reply", () -> bills.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        assertEquals(1, list(bills).getAdapter().getItemCount());
        assertEquals(View.GONE, ((View) footer(bills).getParent()).getVisibility());
    }
}

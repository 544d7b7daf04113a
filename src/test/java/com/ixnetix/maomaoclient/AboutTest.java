/*
 * Drives the About screens as a logged-in user: the text page, the video tile's toast, and a path
 * from the staff list to one person's detail page. Each step is checked through the Intent the
 * previous activity started, and that same Intent is then used to launch the next screen.
 */
package com.ixnetix.maomaoclient;

import android.content.Intent;
import android.widget.ListView;

import com.ixnetix.maomaoclient.activity.maomao.AboutStaffActivity;
import com.ixnetix.maomaoclient.activity.maomao.AboutStaffDetailActivity;
import com.ixnetix.maomaoclient.activity.maomao.AboutUsActivity;
import com.ixnetix.maomaoclient.activity.maomao.AboutWordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    @Test
    public void aboutTextStaffListAndDetailAndVideo() throws Exception {
        AboutUsActivity about = open(AboutUsActivity.class);
        click(about, R.id.iv_word);
        Intent word = waitForStarted(about);
        assertEquals(AboutWordActivity.class.getName(), word.getComponent().getClassName());
        // Launching with the captured Intent passes on any extras the app put in it.
        AboutWordActivity aboutWord = open(AboutWordActivity.class, word);
        assertTrue(screen(aboutWord).contains(aboutWord.getString(R.string.about_word)));

        // The same about activity stays in use for the later taps; the video tile only shows a
        // toast.
        click(about, R.id.iv_video);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        click(about, R.id.iv_staff);
        AboutStaffActivity staff = open(AboutStaffActivity.class, waitForStarted(about));
        // This polls until the staff reply is rendered, because clicking earlier would find no
        // rows.
        waitForText(staff, "刘晓燕");
        ListView lv = staff.findViewById(R.id.lv_staff);
        // The third row is clicked with position and id both set to 2.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        Intent detail = waitForStarted(staff);
        assertEquals(AboutStaffDetailActivity.class.getName(), detail.getComponent().getClassName());
        String shown = screen(open(AboutStaffDetailActivity.class, detail));
        for (String s : new String[]{"赵强", "物流部", "鹭汀保税物流有限公司", "装卸", "短绒", "安全生产"}) {
            assertTrue(s, shown.contains(s));
        }
    }
}

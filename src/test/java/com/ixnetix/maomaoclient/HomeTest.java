/*
 * Checks the home screen: every tile starts its own activity, and the back key shows its exit
 * warning. The two arrays are paired by index. Each started Intent is also resolved through the
 * package manager, so an activity missing from the manifest fails the test.
 */
package com.ixnetix.maomaoclient;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixnetix.maomaoclient.activity.maomao.AboutUsActivity;
import com.ixnetix.maomaoclient.activity.maomao.ContactActivity;
import com.ixnetix.maomaoclient.activity.maomao.JieSongActivity;
import com.ixnetix.maomaoclient.activity.maomao.KanHuoActivity;
import com.ixnetix.maomaoclient.activity.maomao.MainActivity;
import com.ixnetix.maomaoclient.activity.maomao.PanKuActivity;
import com.ixnetix.maomaoclient.activity.maomao.PropagandaActivity;
import com.ixnetix.maomaoclient.activity.maomao.QuYangActivity;
import com.ixnetix.maomaoclient.activity.maomao.SettingActivity;
import com.ixnetix.maomaoclient.activity.maomao.WuLiuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        MainActivity main = open(MainActivity.class);
        // tiles[i] must open screens[i]; a new tile needs an entry at the same index in both
        // arrays.
        int[] tiles = {R.id.ll_kan, R.id.ll_qu, R.id.ll_pan, R.id.ll_wu, R.id.ll_jie, R.id.ll_contact,
                R.id.ll_wenhua, R.id.ll_about, R.id.iv_set};
        Class<?>[] screens = {KanHuoActivity.class, QuYangActivity.class, PanKuActivity.class, WuLiuActivity.class,
                JieSongActivity.class, ContactActivity.class, PropagandaActivity.class, AboutUsActivity.class,
                SettingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            // Each started Intent is taken off the shadow's queue, so every loop pass sees only
            // the Intent from its own tile.
            Intent next = waitForStarted(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // resolveActivity returns null when no manifest entry matches the Intent.
            assertNotNull(screens[i].getSimpleName() + " in the manifest", main.getPackageManager().resolveActivity(next, 0));
        }
    }

    /*
     * A second back within 2 s finishes and then calls System.exit(0), which would end the test JVM:
     * only the first back and the 2 s reset are driven here.
     */
    @Test
    public void firstBackOnlyWarnsAndTheWarningLastsTwoSeconds() {
        MainActivity main = open(MainActivity.class);
        String note = main.getString(R.string.exit_note);
        // Toasts are counted from a baseline because earlier toasts may still be recorded.
        int toasts = ShadowToast.shownToastCount();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(note, ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // Moving the main looper's clock past two seconds runs any work delayed by that much, so
        // the next back counts as a first press again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second warning toast, with the activity not finishing, shows that the press after the
        // pause was treated as a first back.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(note, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001)); // the flag is static: leave it cleared
    }
}

/*
 * Exercises the news-post list screen, with a login set up before each test. One test follows
 * paging: the first reply fills ten posts between a header row and a footer row, and scrolling to
 * the footer loads a second page. Another serves ten generated posts where only odd ids carry a
 * picture, then scrolls back and forth so rows are rebound, and checks that each row's picture
 * grid follows its own post. The last opens a picture in the full-screen watcher and checks that
 * back first closes the watcher and only a second back finishes the activity.
 */
package com.ixnetix.maomaoclient;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.activity.maomao.PropagandaActivity;
import com.ixnetix.maomaoclient.activity.propaganda.widgets.NineGridView;

import org.junit.Before;
import org.junit.Test;

import ch.ielse.view.imagewatcher.ImageWatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PropagandaTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    @Test
    public void everyPostShowsAndTheSecondPageIsLoadedAtTheEnd() throws Exception {
        PropagandaActivity news = open(PropagandaActivity.class);
        final RecyclerView list = news.findViewById(R.id.goods_recycler_view);
        // the newest post comes first, right under the header row
        waitForText(news, "北库新建标准化库房投入使用");
        // One header row, ten posts and one footer row make twelve items.
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // After page two the count is 1 + 12 + 1, so the second page adds two posts.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 1 + 12 + 1);
        // With the header at position 0, posts sit at 1 to 12, so position 12 is the last post.
        list.scrollToPosition(12);
        waitForText(news, "棉包码放规范培训");
    }

    /** A row first bound to a post without pictures shows the grid again for a post with them. */
    @Test
    public void aReusedRowShowsTheNextPostsPictures() throws Exception {
        StringBuilder posts = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Even ids get an empty pictures array and odd ids one picture URL on the server, so
            // posts alternate between no grid and a grid; only the first entry goes without a
            // leading comma.
            posts.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"title\":\"post ").append(i)
                    .append("\",\"createTime\":\"2026-12-01 08:00\",\"pictures\":[")
                    .append(i % 2 == 0 ? "" : "\"" + server.getUrl() + "/files/none.png\"").append("]}");
        }
        answerEvery("{\"status\":0,\"msg\":\"\",\"data\":[" + posts + "]}");
        PropagandaActivity news = open(PropagandaActivity.class);
        RecyclerView list = news.findViewById(R.id.goods_recycler_view);
        // More than ten items means the header or footer rows are present along with the ten
        // posts.
        waitFor("the posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 10);
        // Jumping to the end, then the top, then the middle and then the second row makes rows get
        // recycled and bound to posts of the other picture state.
        for (int position : new int[]{list.getAdapter().getItemCount() - 1, 0, 10, 1}) {
            list.scrollToPosition(position);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView title = row.findViewById(R.id.tv_name);
                // Rows without a title view, such as the header or footer, are skipped.
                if (title != null) {
                    // Titles read "post N", so substring(5) yields N; for example "post 3" gives
                    // 3, which is odd, so that row's grid must be visible.
                    boolean pictures = Integer.parseInt(title.getText().toString().substring(5)) % 2 == 1;
                    assertEquals(title.getText().toString(), pictures, row.findViewById(R.id.nine_grid_view).getVisibility() == View.VISIBLE);
                }
            }
        }
    }

    @Test
    public void aPictureOpensFullScreenAndBackClosesIt() throws Exception {
        PropagandaActivity news = open(PropagandaActivity.class);
        final RecyclerView list = news.findViewById(R.id.goods_recycler_view);
        // Adapter position 1 is the first post, since position 0 is the header.
        waitFor("the first post", () -> list.findViewHolderForAdapterPosition(1) != null);
        NineGridView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nine_grid_view);
        final ImageWatcher watcher = news.findViewById(R.id.image_watcher);
        assertEquals(View.GONE, watcher.getVisibility());
        assertTrue(grid.getImageViews().get(0).performClick());
        assertEquals(View.VISIBLE, watcher.getVisibility());
        // the stand-in serves each picture as a 320x240 PNG
        final ImageView picture = (ImageView) watcher.getChildAt(0);
        // The wait passes only once a bitmap of exactly 320 by 240 is shown, so any other
        // drawable, or a bitmap of another size, keeps it waiting.
        waitFor("the picture", () -> {
            Drawable d = picture.getDrawable();
            if (!(d instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            return b.getWidth() == 320 && b.getHeight() == 240;
        });
        // The first back only hides the watcher and leaves the activity running; the second one
        // finishes it.
        news.onBackPressed();
        assertEquals(View.GONE, watcher.getVisibility());
        assertFalse(news.isFinishing());
        news.onBackPressed();
        assertTrue(news.isFinishing());
    }
}

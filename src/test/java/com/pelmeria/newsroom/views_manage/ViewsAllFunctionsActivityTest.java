/*
 * Opens the all-functions screen as signed-in users and checks how its tiles are grouped and where
 * each one leads. tapEach, also used by CommonDynamicViewsFragmentTest, clicks every tile row and
 * takes the intent it starts. When that intent carries a url, tapEach fetches the page and expects
 * an HTML document. The tall screen qualifier lets the RecyclerView lay out all rows, since
 * tapEach only walks attached children.
 */
package com.pelmeria.newsroom.views_manage;

import static com.pelmeria.newsroom.views_manage.Tap.find;
import static com.pelmeria.newsroom.views_manage.Tap.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.first.activity.StoryListActivity;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.repthe.activity.ReptheListActivity;
import com.pelmeria.newsroom.story.activity.DiffStoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ViewsAllFunctionsActivityTest extends JobTestSupport {

    /** Taps every tile (a row holding the title view) and checks each opens a screen, or a page the server serves. */
    public static int tapEach(RecyclerView tiles, int titleId) throws Exception {
        int tapped = 0;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Children without the title view are skipped and not counted.
            if (tiles.getChildAt(i).findViewById(titleId) == null) {
                continue;
            }
            tiles.getChildAt(i).performClick();
            // Tiles that open a page carry it in the url extra; the rest are only checked for
            // starting a screen.
            String url = nextStarted().getStringExtra("url");
            if (url != null) {
                // The page is fetched over a real connection, so the server must be serving while
                // this runs; try-with-resources closes the stream even when the assertion fails.
                try (InputStream in = new URL(url).openStream()) {
                    assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("<!DOCTYPE html>"));
                }
            }
            tapped++;
        }
        return tapped;
    }

    @Test
    public void allFunctionsAreGroupedByCategoryAndOpenTheirScreens() throws Exception {
        signIn("lina", "Edit0r#22");
        ViewsAllFunctionsActivity all = Robolectric.buildActivity(ViewsAllFunctionsActivity.class).setup().get();
        View root = all.getWindow().getDecorView();
        await(() -> find(root, "报题指派"));
        String seen = show("all functions", root);
        // The joined labels give the personal story group in order, and the department group ends
        // the screen's text.
        assertTrue(seen.contains("个人稿库 | 草稿箱 | 待审稿件 | 被退稿件 | 转交稿件 | 采用上报 | 被采稿件 | 已签稿件"));
        assertTrue(seen.endsWith("部门稿库 | 部门待审 | 部门已审 | 部门已删 | 部门已退"));

        tap(root, "被采稿件");
        Intent adopted = nextStarted();
        assertEquals(StoryListActivity.class.getName(), adopted.getComponent().getClassName());
        assertEquals("bsg", adopted.getStringExtra("story_list_element_id"));
        // The tile passes its URL suffix directly, e.g. /api/stories/personal/adopted for 被采稿件.
        assertEquals("/api/stories/personal/adopted", adopted.getStringExtra("story_list_url_suffix"));

        tap(root, "已发网稿");
        Intent net = nextStarted();
        assertEquals(DiffStoryListActivity.class.getName(), net.getComponent().getClassName());
        assertEquals("menu-query-storys-ratified-internet", net.getStringExtra("elementId"));

        tap(root, "公告");
        Intent notice = nextStarted();
        assertEquals(SwipeBackH5Activity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("url").endsWith("/h5/notice"));

        tap(root, "报题指派");
        Intent assign = nextStarted();
        assertEquals(ReptheListActivity.class.getName(), assign.getComponent().getClassName());
        // 报题指派 passes mPosition 4 to the report list.
        assertEquals(4, assign.getIntExtra("mPosition", -1));

        root.findViewById(R.id.ll_back).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void everyListedFunctionOpensAScreenOrAServedPage() throws Exception {
        signIn("lina", "Edit0r#22");
        ViewsAllFunctionsActivity all = Robolectric.buildActivity(ViewsAllFunctionsActivity.class).setup().get();
        await(() -> find(all.getWindow().getDecorView(), "报题指派"));
        // 28 counts every titled tile row for this user; adding or hiding a function changes it.
        assertEquals(28, tapEach(all.findViewById(R.id.rv_list), R.id.tv_item_title));
    }

    @Test
    public void offlineShowsTheNoNetworkImage() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // Clearing the active network before the screen is built makes it load with no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ViewsAllFunctionsActivity all = Robolectric.buildActivity(ViewsAllFunctionsActivity.class).setup().get();
        await(() -> all.findViewById(R.id.iv_no_net).getVisibility() == View.VISIBLE);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}

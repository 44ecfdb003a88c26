/*
 * Tests the story list screen that home tiles open by tile name and element id. A signed-in user's
 * signed text and video lists are checked; a row tap starts an HTML preview whose URL and ids
 * depend on the story type. An empty draft workarea shows the no-data layout, and an element id
 * with no list closes the screen at once with a toast.
 */
package com.pelmeria.newsroom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DiffStoryListActivityTest extends JobTestSupport {

    /** As the home screen's tiles open it (ViewsQuickBlockAdapter): the tile's name and the list's element id. */
    private static DiffStoryListActivity open(String name, String elementId) {
        Intent intent = new Intent(app(), DiffStoryListActivity.class).putExtra("name", name).putExtra("elementId", elementId);
        return Robolectric.buildActivity(DiffStoryListActivity.class, intent).setup().get();
    }

    /**
     * Returns null until the screen's text contains the expected phrase, so await keeps waiting;
     * then returns the whole text for more checks.
     */
    private static String seen(DiffStoryListActivity list, String expected) throws InterruptedException {
        return await(() -> {
            String t = texts(list.getWindow().getDecorView());
            return t.contains(expected) ? t : null;
        });
    }

    private static Intent tapRow(DiffStoryListActivity list) throws InterruptedException {
        ListView rows = list.findViewById(R.id.listview_video_story);
        // Taps within 800 ms are dropped; the clock is static, so one test's tap must not mute the next's.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // Clicks the row at position 1, the second child, and returns the intent it starts.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        return nextStarted();
    }

    @Test
    public void signedTextStoriesOpenTheirPreview() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        DiffStoryListActivity list = open("已发文字稿", "menu-query-storys-ratified-word");
        String seen = seen(list, "全市经济运行平稳");
        show("signed text stories", list.getWindow().getDecorView());
        // The text starts with the tile name, which the screen shows as its title, and holds more
        // than one story of this list.
        assertTrue(seen.startsWith("已发文字稿") && seen.contains("网络文明公约发布"));
        // A story of another list must not leak into this one.
        assertFalse(seen.contains("龙舟赛精彩瞬间"));

        Intent preview = tapRow(list);
        assertEquals(SwipeBackH5Activity.class.getName(), preview.getComponent().getClassName());
        // A text story's preview URL is two string resources joined, plus a fixed system query.
        assertEquals(list.getString(R.string.BJ_TEST_SERVER_URL_TOP) + list.getString(R.string.REQ_H5_TEXT_STORY) + "?system=tcb",
                preview.getStringExtra("url"));
        // The story id extra carries two ids joined by a comma.
        assertEquals("s107,d9107", preview.getStringExtra("storyId"));
    }

    @Test
    public void videoListEmptyWorkareaAndUnsupportedEntry() throws Exception {
        signIn("chenjie", "Soc1al$jie");
        DiffStoryListActivity videos = open("已签视频稿", "menu-query-storys-ratified-video");
        assertFalse(seen(videos, "马拉松赛况").contains("航拍新城区"));
        // A video story instead opens the shared video preview URL with the story's id and the
        // signed-in user's id.
        assertEquals(Constant.VIDEO_PREVIEW_URL + "?id=d9112&userId=u1004", tapRow(videos).getStringExtra("url"));

        DiffStoryListActivity workarea = open("草稿箱", "menu-personal-workspace-workarea");
        // With no drafts the no-data layout is shown and the list itself is GONE.
        await(() -> workarea.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, workarea.findViewById(R.id.listview_video_story).getVisibility());

        DiffStoryListActivity weibo = open("已用微博稿", "menu-query-storys-ratified-weibo");
        // An element id with no supported list finishes during setup, before any data is asked
        // for.
        assertTrue(weibo.isFinishing());
        assertEquals("暂不支持该稿件列表！", ShadowToast.getTextOfLatestToast());
    }
}

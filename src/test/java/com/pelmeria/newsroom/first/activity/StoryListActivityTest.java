/*
 * Builds the story list screen from three extras (a title, an element id and a URL suffix read
 * from a string resource) and checks what it shows for different users and entries. Rows are read
 * straight from the adapter rather than from laid-out children, so items off screen are counted
 * too. A click on a row opens the H5 screen with that report's page and id.
 */
package com.pelmeria.newsroom.first.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryListActivityTest extends JobTestSupport {

    /**
     * The suffix is passed as a resource id and resolved here, so callers name the endpoint by
     * resource.
     */
    private static Activity open(String title, String elementId, int suffix) {
        return Robolectric.buildActivity(StoryListActivity.class, new Intent(app(), StoryListActivity.class)
                .putExtra("common_title", title).putExtra("story_list_element_id", elementId)
                .putExtra("story_list_url_suffix", app().getString(suffix))).setup().get();
    }

    /**
     * Asks the adapter for each row's view with no recycled view and writes one line per item,
     * including items a small Robolectric window would not lay out.
     */
    private static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return b.toString();
    }

    @Test
    public void adoptedReportsListTheUsersReportsAndOpenThem() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        Activity a = open("采用上报", "czsb", R.string.GET_PERSONAL_CZSB_STORY_LIST);
        ListView list = a.findViewById(R.id.listview_repthe_story);
        // rows is built twice; once the known title appears, the wait returns the second, complete
        // string.
        String seen = await(() -> rows(list).contains("河道清淤") ? rows(list) : null);
        show("czsb", a.getWindow().getDecorView());
        assertEquals("采用上报", ((TextView) a.findViewById(R.id.bar_title)).getText().toString());
        assertTrue(seen.contains("通讯员上报：河道清淤 | 突发 | 新闻通稿 | 已审"));
        assertTrue(seen.contains("审核意见： 采用"));
        assertTrue(seen.contains("众包上报：老旧小区加装电梯 | 日常 | 保密留资 | 要闻部"));

        // Position 2 is the third report the server returns, which must open the caizhi view page
        // with id r207.
        list.performItemClick(null, 2, 0);
        Intent page = nextStarted();
        assertEquals(SwipeBackH5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/h5/caizhi/view"));
        assertEquals("r207", page.getStringExtra("storyId"));
    }

    @Test
    public void adoptedReportsOfAUserWithoutAnyShowTheEmptyView() throws Exception {
        signIn("lina", "Edit0r#22");
        Activity a = open("采用上报", "czsb", R.string.GET_PERSONAL_CZSB_STORY_LIST);
        View empty = a.findViewById(R.id.no_data_layout);
        // This account has no adopted reports, so only the empty layout shows that loading ended.
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void draftBoxEntryHostsTheStoryList() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // The draft-box element id makes the same activity host the personal story list under its
        // own title.
        Activity a = open("草稿箱", "cgx", R.string.GET_PERSONAL_STORY_LIST);
        String seen = await(() -> {
            String t = texts(a.getWindow().getDecorView());
            return t.contains("城市更新项目启动") ? t : null;
        });
        show("cgx", a.getWindow().getDecorView());
        assertTrue(seen.startsWith("草稿箱") && seen.contains("春季花展开幕"));
    }
}

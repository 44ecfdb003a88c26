/*
 * Checks the search over signed video stories, opened with type 24. search types a keyword, fires
 * the keyboard's search action, waits until the loading layout is gone and returns the list's
 * texts. One test finds a match and opens its page in VideoStoryWebActivity. The other shows the
 * empty layout when nothing matches, and checks that the saved history carries over to a new
 * screen and can be reused or cleared.
 */
package com.pelmeria.newsroom.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.video.h5.VideoStoryWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoStorySearchActivityTest extends JobTestSupport {

    /** The video tab opens the search with its menu's type, here 24 (已签稿件). */
    private static VideoStorySearchActivity open() {
        Intent intent = new Intent(app(), VideoStorySearchActivity.class).putExtra("type", 24);
        return Robolectric.buildActivity(VideoStorySearchActivity.class, intent).setup().get();
    }

    private static String search(VideoStorySearchActivity screen, String keyword) throws InterruptedException {
        EditText query = screen.findViewById(R.id.editQuery);
        query.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH acts as a press of the keyboard's search key.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> screen.findViewById(R.id.loading_Layout).getVisibility() == View.GONE);
        return texts(screen.findViewById(R.id.listview_video_story));
    }

    @Test
    public void searchFindsASignedVideoAndOpensItsPage() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        VideoStorySearchActivity screen = open();
        String rows = search(screen, "马拉松");
        show("video search", screen.getWindow().getDecorView());
        assertTrue(rows.contains("马拉松赛况"));
        // Only matching stories are listed; another signed story is absent.
        assertFalse(rows.contains("非遗传承人访谈"));

        ListView list = screen.findViewById(R.id.listview_video_story);
        // The item at position 2 with id 1 is story s112. The page URL joins the test server base
        // with the video preview path, and the story id is passed as its own extra.
        list.performItemClick(list.getChildAt(2), 2, 1);
        Intent page = nextStarted();
        assertEquals(VideoStoryWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(screen.getString(R.string.BJ_TEST_SERVER_URL_TOP) + screen.getString(R.string.REQ_H5_PREVIEW_VIDEO), page.getStringExtra("url"));
        assertEquals("s112", page.getStringExtra("storyId"));
    }

    @Test
    public void noMatchShowsTheEmptyViewAndHistoryCanBeReusedOrCleared() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        VideoStorySearchActivity first = open();
        search(first, "航展");
        assertEquals(View.VISIBLE, first.findViewById(R.id.no_data_layout).getVisibility());
        search(first, "马拉松");

        VideoStorySearchActivity again = open();
        GridView history = again.findViewById(R.id.grid_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_layout).getVisibility());
        // History lists the newest search first (航展 was searched before 马拉松), and a new screen
        // still holds both, so the history outlives one activity.
        assertEquals("马拉松 | 航展", texts(history));
        // Tapping an entry runs its search again.
        history.performItemClick(history.getChildAt(0), 0, 0);
        await(() -> texts(again.findViewById(R.id.listview_video_story)).contains("马拉松赛况"));
        again.findViewById(R.id.history_del).performClick();
        // history_del clears the entries and hides the whole history block.
        assertEquals(View.GONE, again.findViewById(R.id.history_layout).getVisibility());
    }
}

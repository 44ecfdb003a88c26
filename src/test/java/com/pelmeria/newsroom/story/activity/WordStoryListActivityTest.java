/*
 * Checks the list of text stories kept on the device. It shows an empty layout when none are
 * stored, lists a saved WordFile and opens it read-only in ManuscriptActivity. It also deletes one
 * of two kept stories through the row's popup menu and a confirm dialog, checked both on screen
 * and through WordFileDao.
 */
package com.pelmeria.newsroom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.dao.WordFileDao;
import com.pelmeria.newsroom.story.entity.WordFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WordStoryListActivityTest extends JobTestSupport {

    @Test
    public void keptTextStoriesAreListedAndOpenReadOnly() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // Nothing in the app opens this list; it shows the copies ManuscriptActivity keeps on submit.
        WordStoryListActivity none = Robolectric.buildActivity(WordStoryListActivity.class).setup().get();
        // This instance is checked while nothing is stored; the saved story is only looked for in
        // a second list built after the save.
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_data_layout).getVisibility());

        WordFile kept = new WordFile();
        kept.setWordTitle("社区食堂开进老小区");
        kept.setWordText("老人在家门口吃上热饭。");
        kept.setDirectionId("3");
        kept.setDirectiontName("网稿");
        kept.setThemeId("12");
        kept.setThemetName("通讯");
        kept.setGenreId("11");
        kept.setGenretName("消息");
        kept.setCreateuser("张伟");
        kept.setTime("2026/05/06 10:30:00");
        new WordFileDao(app()).saveWordFileData(kept);
        WordStoryListActivity list = Robolectric.buildActivity(WordStoryListActivity.class).setup().get();
        String seen = show("kept text stories", list.getWindow().getDecorView());
        // The row pairs the title with the time value cut to month/day and hour:minute.
        assertTrue(seen.contains("社区食堂开进老小区 | 05/06 10:30"));

        ListView rows = list.findViewById(R.id.listView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = nextStarted();
        ManuscriptActivity story = Robolectric.buildActivity(ManuscriptActivity.class, open).setup().get();
        // The page fills its fields after setup, so the theme name 通讯 is awaited before the other
        // texts are read.
        String shown = await(() -> {
            String t = texts(story.getWindow().getDecorView());
            return t.contains("通讯") ? t : null;
        });
        assertTrue(shown.contains("社区食堂开进老小区") && shown.contains("老人在家门口吃上热饭。"));
        // Opened from the kept list, the manuscript's submit row is hidden.
        assertEquals(View.GONE, story.findViewById(R.id.word_commit_lay).getVisibility());
    }

    @Test
    public void oneOfTwoKeptStoriesIsDeletedFromItsRowMenu() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // Both stories carry the same time value, so their order in the list does not come from
        // time.
        for (String title : new String[]{"春耕备耕正当时", "夜间公交线路调整"}) {
            WordFile kept = new WordFile();
            kept.setWordTitle(title);
            kept.setCreateuser("张伟");
            kept.setTime("2026/05/07 08:00:00");
            new WordFileDao(app()).saveWordFileData(kept);
        }
        WordStoryListActivity list = Robolectric.buildActivity(WordStoryListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        // Index 1 holds 春耕备耕正当时: after its deletion only the other title remains, so the list
        // shows the later save first.
        rows.getChildAt(1).findViewById(R.id.more).performClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.delete_layout).performClick();
        // The popup's delete entry opens a confirm dialog, and its submit control carries out the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The test waits for the count to reach one. The remaining row's texts are its title, its
        // time, and the 更多 control.
        await(() -> rows.getCount() == 1);
        assertEquals("夜间公交线路调整 | 05/07 08:00 | 更多", texts(rows));
        // The DAO query shows that the deletion reached storage, not just the adapter.
        assertEquals("夜间公交线路调整", new WordFileDao(app()).getWordFileCreateuser("张伟").get(0).getWordTitle());
    }
}

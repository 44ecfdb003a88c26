/*
 * Checks the on-device list of picture stories kept for the signed-in user. With nothing stored it
 * shows its empty layout. After PictureFileDao saves one, a freshly built list shows it, and a tap
 * starts an intent that opens PicFileDetailActivity with the story's fields filled in. The same
 * DAO then edits the stored row, which is read back by creating user.
 */
package com.pelmeria.newsroom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.dao.PictureFileDao;
import com.pelmeria.newsroom.story.entity.PictureStoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureStoryListActivityTest extends JobTestSupport {

    @Test
    public void keptPictureStoriesAreListedAndOpen() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // Nothing in the app opens this list; it shows the copies PicFileDetailActivity keeps on submit.
        PictureStoryListActivity none = Robolectric.buildActivity(PictureStoryListActivity.class).setup().get();
        // This instance is checked before anything is saved; the story saved next is only looked
        // for in a second, freshly built list.
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_data_layout).getVisibility());

        PictureStoryEntity kept = new PictureStoryEntity();
        kept.setPictureTitle("湿地候鸟归来");
        kept.setKeyword("候鸟");
        kept.setPhotographer("张伟");
        kept.setCity("北京市 / 北京市 / 东城区");
        kept.setPlaceDetail("湿地公园");
        kept.setTicai("通讯");
        kept.setTime("2026-05-06");
        kept.setDateTime("2026/05/06 09:15:00");
        kept.setCreateuser("张伟");
        new PictureFileDao(app()).savePictureFileData(kept);
        PictureStoryListActivity list = Robolectric.buildActivity(PictureStoryListActivity.class).setup().get();
        // The row pairs the title with the dateTime value cut to month/day and hour:minute; the
        // time field, written with dashes, is not where this part comes from.
        assertTrue(show("kept picture stories", list.getWindow().getDecorView()).contains("湿地候鸟归来 | 05/06 09:15"));

        ListView rows = list.findViewById(R.id.listView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = nextStarted();
        PicFileDetailActivity story = Robolectric.buildActivity(PicFileDetailActivity.class, open).setup().get();
        String shown = texts(story.getWindow().getDecorView());
        assertTrue(shown.contains("湿地候鸟归来") && shown.contains("湿地公园") && shown.contains("2026-05-06") && shown.contains("通讯"));
        // Opened from the kept list, the detail page is read-only: its submit row is hidden.
        assertEquals(View.GONE, story.findViewById(R.id.pic_commit_lay).getVisibility());

        // A kept picture story is changed in its own table.
        PictureFileDao dao = new PictureFileDao(app());
        // get(0) is the only row, the one saved above. updatePictureFile writes the changed entity
        // back, and the fresh query shows that the new title reached storage.
        PictureStoryEntity row = dao.getPictureFileCreateuser("张伟").get(0);
        row.setPictureTitle("湿地候鸟北归");
        dao.updatePictureFile(row);
        assertEquals("湿地候鸟北归", dao.getPictureFileCreateuser("张伟").get(0).getPictureTitle());
    }
}

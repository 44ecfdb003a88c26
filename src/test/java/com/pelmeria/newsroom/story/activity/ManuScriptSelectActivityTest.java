/*
 * Tests the single-choice picker for submission direction. It is given a Serializable list under
 * "data" whose first entry is selected, and a title under "title". Choosing another entry and
 * confirming returns RESULT_OK with the chosen entity and the same list. In that list the
 * selection has moved to the new entry.
 */
package com.pelmeria.newsroom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.story.entity.ManuScriptEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManuScriptSelectActivityTest extends JobTestSupport {

    @Test
    public void picksOneDirectionOfSeveral() throws Exception {
        ArrayList<ManuScriptEntity> directions = new ArrayList<>();
        for (String name : new String[]{"网稿", "通稿", "微博"}) {
            ManuScriptEntity e = new ManuScriptEntity();
            // Ids run 1, 2 and 3 in list order.
            e.setId(String.valueOf(directions.size() + 1));
            e.setName(name);
            // Only the first entry starts selected, since the list is empty only on the first
            // pass.
            e.setSelect(directions.isEmpty());
            directions.add(e);
        }
        // Nothing in the app opens this picker; its extras are the choices and a title.
        Intent intent = new Intent(app(), ManuScriptSelectActivity.class).putExtra("data", directions).putExtra("title", "投稿方向");
        ManuScriptSelectActivity screen = Robolectric.buildActivity(ManuScriptSelectActivity.class, intent).setup().get();
        // The title is shown above the entries, in the order they were passed.
        assertTrue(show("directions", screen.getWindow().getDecorView()).contains("投稿方向 | 网稿 | 通稿 | 微博"));

        // The shared click helper taps the view that shows this text, first the entry, then the
        // confirm button.
        VideoFileDetailActivityTest.click(screen.getWindow().getDecorView(), "微博");
        VideoFileDetailActivityTest.click(screen.getWindow().getDecorView(), "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("微博", ((ManuScriptEntity) result.getSerializableExtra("ManuScriptEntity")).getName());
        // Unchecked cast: the extra is read back as the same list type it was sent as.
        List<ManuScriptEntity> marked = (List<ManuScriptEntity>) result.getSerializableExtra("data");
        // Selection is exclusive: picking the third entry clears the first.
        assertFalse(marked.get(0).isSelect());
        assertTrue(marked.get(2).isSelect());
    }
}

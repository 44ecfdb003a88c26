/*
 * Tests the category picker as the video story screen opens it, with the draft's chosen categories
 * passed under "classify". Categories load asynchronously from the stub server. The tap() helper
 * clicks a grid cell by its label. The test shows that a fourth choice is refused with a toast and
 * that dropping a preselected one frees a slot. The result intent returns exactly the final three
 * with their values.
 */
package com.pelmeria.newsroom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.entity.ClassifyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllClassifyActivityTest extends JobTestSupport {

    /**
     * Searches only the grid's attached child views, so the label must be laid out on screen;
     * otherwise it fails with an AssertionError naming the label.
     */
    private static void tap(AllClassifyActivity screen, String label) {
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.tv_classify);
            // contentEquals compares against the cell's CharSequence, so spans or non-String text
            // still match by content.
            if (label.contentEquals(cell.getText())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + label);
    }

    @Test
    public void picksAtMostThreeCategoriesStartingFromTheDraftsChoice() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // Only label and value are set; the picker must match this preselected entry to a loaded
        // category by these alone.
        ClassifyEntity chosen = new ClassifyEntity();
        chosen.setLabel("时政");
        chosen.setValue("12");
        ArrayList<ClassifyEntity> extra = new ArrayList<>();
        extra.add(chosen);
        // As the video story screen's 所属分类 row opens it, with the draft's categories.
        Intent intent = new Intent(app(), AllClassifyActivity.class).putParcelableArrayListExtra("classify", extra);
        AllClassifyActivity screen = Robolectric.buildActivity(AllClassifyActivity.class, intent).setup().get();
        // Waits for the categories to load before any cell is tapped.
        await(() -> texts(screen.getWindow().getDecorView()).contains("科教"));
        show("categories", screen.getWindow().getDecorView());

        tap(screen, "财经");
        tap(screen, "社会");
        tap(screen, "科教");
        // The preselected entry plus the two taps make three, so the third tap here is the fourth
        // choice and is refused with this toast.
        assertEquals("最多只能选三个分类", ShadowToast.getTextOfLatestToast());
        // Tapping the preselected category clears it, so the repeated tap that follows is accepted
        // as the third.
        tap(screen, "时政");
        tap(screen, "科教");
        screen.findViewById(R.id.video_commit).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is a Parcelable list under the same "classify" key the screen was opened
        // with.
        List<ClassifyEntity> result = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("classify");
        List<String> labels = new ArrayList<>();
        for (ClassifyEntity e : result) labels.add(e.getLabel() + "=" + e.getValue());
        // The cleared preselection is gone, and each kept label carries the value the server gave
        // it.
        assertEquals("[财经=30, 社会=41, 科教=52]", labels.toString());
    }
}

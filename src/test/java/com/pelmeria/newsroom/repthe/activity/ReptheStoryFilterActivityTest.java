/*
 * Checks the report filter screen. Its cancel text resets the typed name and sets the status back
 * to all. The department comes from a picker activity, built from the intent the filter started,
 * whose result is fed back by hand. Confirming returns the chosen conditions as string extras in
 * the result intent.
 */
package com.pelmeria.newsroom.repthe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReptheStoryFilterActivityTest extends JobTestSupport {

    @Test
    public void filterReturnsTheChosenConditionsAndResetClearsThem() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        Activity filter = Robolectric.buildActivity(ReptheStoryFilterActivity.class).setup().get();
        EditText name = filter.findViewById(R.id.inputName);
        name.setText("防汛");
        filter.findViewById(R.id.status_buguo).performClick();
        // The cancel text acts as a reset here: the screen stays open, the name empties, and the
        // status returns to all.
        filter.findViewById(R.id.cancel_tv).performClick();
        assertEquals("", name.getText().toString());
        assertTrue(filter.findViewById(R.id.status_all).isSelected() && !filter.findViewById(R.id.status_buguo).isSelected());

        name.setText("防汛");
        filter.findViewById(R.id.depClickable).performClick();
        Intent pick = nextStarted();
        Activity picker = Robolectric.buildActivity(ReptheSelectDepActivity.class, pick).setup().get();
        ListView depts = picker.findViewById(R.id.dep_lv);
        // The picker's rows are joined into one text with their " | 查看更多" parts dropped. The
        // lambda returns null until the last department has loaded.
        assertEquals("要闻部 | 视频部 | 社会新闻部 | 总编室", await(() -> {
            String t = texts(depts).replace(" | 查看更多", "");
            return t.contains("总编室") ? t : null;
        }));
        // Position 2 is the third department, and picking it is confirmed by a toast.
        depts.performItemClick(depts.getChildAt(2), 2, 0);
        assertEquals("选择：视频部", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.sure_tv).performClick();
        // The picker's result intent is handed to the filter by hand so that the filter can fill
        // in the department.
        shadowOf(filter).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("视频部", ((TextView) filter.findViewById(R.id.dept_name)).getText().toString());
        // Once a department is set, its hint is hidden.
        assertEquals(View.GONE, filter.findViewById(R.id.dept_hint).getVisibility());

        filter.findViewById(R.id.status_guo).performClick();
        filter.findViewById(R.id.type_picture).performClick();
        filter.findViewById(R.id.sure_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Bundle chosen = shadowOf(filter).getResultIntent().getExtras();
        // The extras are joined with "|". The department comes back as its id d02, not the name
        // shown on screen. Status and report type are both 2, office is 1, and the star rating is
        // empty.
        assertEquals("防汛|d02|2|2|1|", chosen.getString("reptheName") + "|" + chosen.getString("deptmentName") + "|"
                + chosen.getString("status") + "|" + chosen.getString("reportType") + "|" + chosen.getString("office")
                + "|" + chosen.getString("starRating"));
    }
}

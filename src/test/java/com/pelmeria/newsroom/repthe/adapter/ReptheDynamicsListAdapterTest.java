/*
 * Checks the dynamics list adapter on a bare activity. A row shows the operation in brackets, the
 * report name, a shortened time and the opinion, and it hides the opinion area when there is no
 * opinion. Its detail button opens the report's H5 page.
 */
package com.pelmeria.newsroom.repthe.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.repthe.entity.ReptheNewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReptheDynamicsListAdapterTest extends JobTestSupport {

    /**
     * Builds an event with a fixed name and creation time, so rows differ only in id, operation,
     * type and opinion.
     */
    private static ReptheNewsEntity event(String id, String operation, int type, String opinion) {
        ReptheNewsEntity e = new ReptheNewsEntity();
        e.setReptheId(id);
        e.setReptheName("城南旧改听证会");
        e.setCreated("2026-05-06 09:30:00");
        e.setReptheOperation(operation);
        e.setReptheType(type);
        e.setReptheAssignmentOpinion(opinion);
        return e;
    }

    @Test
    public void eventsShowTheirOpinionAndOpenTheTopic() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ReptheDynamicsListAdapter adapter = new ReptheDynamicsListAdapter(screen, Arrays.asList(
                event("r1", "创建", 1, "请社会新闻部跟进"), event("r2", "审核通过", 2, null)));
        FrameLayout parent = new FrameLayout(screen);
        View assigned = adapter.getView(0, null, parent);
        // The stored timestamp is shown trimmed to month/day and hour:minute.
        assertEquals("【创建】 | 城南旧改听证会 | 05/06 09:30 | 请社会新闻部跟进 | 查看详情", show("dynamics", assigned));
        // A null opinion hides the whole content layout rather than showing empty text.
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.dynamics_content_layout).getVisibility());

        // The detail button opens SwipeBackH5Activity with the row's own report id as storyId.
        assigned.findViewById(R.id.detail_btn).performClick();
        Intent page = nextStarted();
        assertEquals(SwipeBackH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("r1", page.getStringExtra("storyId"));
    }
}

/*
 * Tests the view-management list and its effect on the home screen's bottom bar. It starts from a
 * signed-in home screen, opens Mine through the avatar, and opens the manager from the Mine
 * screen's row. One entry is switched off and dragged to the top through the ItemTouchHelper
 * callback. Then done is pressed. The test checks what ViewsDBManager stored and that the same
 * home screen's bar shrinks to match.
 */
package com.pelmeria.newsroom.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.views_manage.db.ViewsDBManager;
import com.pelmeria.newsroom.views_manage.entity.AllViewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewsManageActivityTest extends JobTestSupport {

    @Test
    public void viewsCanBeHiddenAndReorderedAndHomeFollows() throws Exception {
        TabViewsActivity home = MineActivityTest.home("lina", "Edit0r#22");
        ViewGroup bar = home.findViewById(R.id.bottombar);
        // Before any change the bar holds three children; the same bar is checked again after
        // saving.
        await(() -> bar.getChildCount() == 3);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, MineActivityTest.tapAvatar(home)).setup().get();
        ViewsManageActivity manage = Robolectric.buildActivity(ViewsManageActivity.class,
                MineActivityTest.open(mine, R.id.rl_views_manage)).setup().get();
        RecyclerView list = manage.findViewById(R.id.rv_views_list);
        // The list fills asynchronously; await returns the holder at adapter position 1 once it
        // exists, and this is the entry the drag comment names.
        RecyclerView.ViewHolder desk = await(() -> list.findViewHolderForAdapterPosition(1));
        assertEquals("线索报题 | 报题看板与审核 | 编辑台 | 部门稿库与已签稿件", show("views", list));

        Switch shown = desk.itemView.findViewById(R.id.switch_views_state);
        assertTrue(shown.isChecked());
        // Unchecks the switch, which marks this entry unusable.
        shown.performClick();
        // Long-press and drag 编辑台 above 线索报题, as ItemTouchHelper reports it.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        drag.onSelectedChanged(desk, ItemTouchHelper.ACTION_STATE_DRAG);
        // Starting a drag vibrates the device for 70 ms.
        assertEquals(70, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Moves the holder from position 1 onto position 0.
        drag.onMove(list, desk, list.findViewHolderForAdapterPosition(0));
        manage.findViewById(R.id.ll_views_edit_done).performClick();
        assertTrue(manage.isFinishing());

        StringBuilder stored = new StringBuilder();
        for (AllViewsEntity.ViewEntity v : ViewsDBManager.getInstance().selectAllData()) {
            stored.append(v.getName()).append(v.getSort()).append(v.getUseable()).append(' ');
        }
        // Each record is name, sort and useable joined. Home stays sort 0 and usable. The entry
        // that was first becomes sort 2 and is still usable. The dragged entry is sort 1 with
        // useable 0 from the switch.
        assertEquals("首页01 线索报题21 编辑台10 ", stored.toString());
        // The hidden entry leaves the bar, so three children become two.
        await(() -> bar.getChildCount() == 2);
        assertEquals("首页 | 线索报题", texts(bar));
    }
}

/*
 * Checks the report board screen and its five tab fragments against the stub server. The board
 * opens on the tab given by the "mPosition" extra, and each tab lists only its own reports. The
 * board tab can show a chosen date and return to today. Tapping a row opens an H5 page that
 * depends on the tab, the add button follows the user's right, and a filter panel round trip
 * narrows the current tab. Helpers find a tab's fragment view by class and read its list rows as
 * text.
 */
package com.pelmeria.newsroom.repthe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.fragment.ReptheFragmentDaiShen;
import com.pelmeria.newsroom.base.fragment.ReptheFragmentNewKanPan;
import com.pelmeria.newsroom.base.fragment.ReptheFragmentTuiGai;
import com.pelmeria.newsroom.base.fragment.ReptheFragmentYiShen;
import com.pelmeria.newsroom.base.fragment.ReptheFragmentZhiPai;
import com.pelmeria.newsroom.h5.H5StoryActivity;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReptheListActivityTest extends JobTestSupport {

    /**
     * The "mPosition" extra selects the starting tab; position 3 opens the ReptheFragmentTuiGai
     * tab.
     */
    private static ReptheListActivity open(int position) {
        return Robolectric.buildActivity(ReptheListActivity.class,
                new Intent(app(), ReptheListActivity.class).putExtra("mPosition", position)).setup().get();
    }

    /**
     * Returns the view of the first attached fragment of the given class. It returns null when
     * none is attached, and callers then fail on a NullPointerException.
     */
    private static View tab(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The texts of every row of a tab's list, as the user reads them scrolling down. */
    private static String rows(FragmentActivity a, Class<?> type) {
        // Each row is rendered fresh with getView and no convert view, so the text reflects the
        // adapter's current data.
        ListView list = tab(a, type).findViewById(R.id.listview_repthe_story);
        ListAdapter adapter = list.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            b.append(texts(adapter.getView(i, null, list))).append('\n');
        }
        return b.toString();
    }

    private static String rowsWith(FragmentActivity a, Class<?> type, String text) throws InterruptedException {
        // The lambda re-reads the rows until they contain the text, then reads them once more to
        // return. Seeing a report known to be in the tab proves its load arrived before its
        // contents are checked.
        return await(() -> rows(a, type).contains(text) ? rows(a, type) : null);
    }

    @Test
    public void boardOpensOnTheChosenTabAndEachTabListsItsReports() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        ReptheListActivity a = open(3);

        RadioGroup tabs = a.findViewById(R.id.rg_nav_content);
        // The checked id equals 3, the same as the position, and the fourth child is the button
        // that is checked.
        assertEquals(3, tabs.getCheckedRadioButtonId());
        assertTrue(((RadioButton) tabs.getChildAt(3)).isChecked());
        String tuiGai = rowsWith(a, ReptheFragmentTuiGai.class, "社区团购价格调查");
        // A row's details are joined with " | ", and several kinds within one row are joined with
        // " , ".
        assertTrue(tuiGai.contains("09:45 | 要闻部 | 网稿") && tuiGai.contains("社会新闻部 | 图片通稿 , 视频"));
        assertFalse(tuiGai.contains("老城区更新项目进展"));
        // Each tab is awaited on a report only it lists, then checked not to hold the report
        // awaited for the next tab, so no tab shows another tab's list.
        assertFalse(rowsWith(a, ReptheFragmentDaiShen.class, "老城区更新项目进展").contains("暴雨预警后的防汛准备"));
        assertFalse(rowsWith(a, ReptheFragmentYiShen.class, "暴雨预警后的防汛准备").contains("科技馆新展厅开放"));
        assertFalse(rowsWith(a, ReptheFragmentZhiPai.class, "科技馆新展厅开放").contains("夜市烟火气回归"));
        String today = rowsWith(a, ReptheFragmentNewKanPan.class, "夜市烟火气回归");
        // Besides its own reports, the board tab lists crowd-sourced reports.
        assertTrue(today.contains("众包上报：老旧小区加装电梯") && !today.contains("科技馆新展厅开放"));
    }

    @Test
    public void boardByDateShowsTheChosenDayAndGoesBackToToday() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        ReptheListActivity a = open(0);
        View kanPan = tab(a, ReptheFragmentNewKanPan.class);
        rowsWith(a, ReptheFragmentNewKanPan.class, "夜市烟火气回归");
        View today = kanPan.findViewById(R.id.goback_today_img);
        // The back-to-today icon stays hidden while the board shows today.
        assertEquals(View.GONE, today.getVisibility());

        ViewGroup calendar = kanPan.findViewById(R.id.calendarView);
        ((ViewGroup) ((ViewGroup) calendar.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        View empty = kanPan.findViewById(R.id.no_data_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, today.getVisibility());

        // Going back reloads today's reports and hides the icon again.
        today.performClick();
        rowsWith(a, ReptheFragmentNewKanPan.class, "夜市烟火气回归");
        assertEquals(View.GONE, today.getVisibility());
    }

    @Test
    public void tappingAReportOpensItsPageByType() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        ReptheListActivity a = open(1);
        rowsWith(a, ReptheFragmentDaiShen.class, "老城区更新项目进展");
        ListView daiShen = tab(a, ReptheFragmentDaiShen.class).findViewById(R.id.listview_repthe_story);
        // Rows of the pending tab open SwipeBackH5Activity on the repthe view page, with the row's
        // report id r201 as storyId.
        daiShen.performItemClick(null, 1, 0);
        Intent page = nextStarted();
        assertEquals(SwipeBackH5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/h5/repthe/view"));
        assertEquals("r201", page.getStringExtra("storyId"));

        rowsWith(a, ReptheFragmentZhiPai.class, "科技馆新展厅开放");
        ListView zhiPai = tab(a, ReptheFragmentZhiPai.class).findViewById(R.id.listview_repthe_story);
        // Rows of the designated tab open the view-designate page instead, again with the row's
        // own id.
        zhiPai.performItemClick(null, 1, 0);
        page = nextStarted();
        assertTrue(page.getStringExtra("url").endsWith("/h5/repthe/view-designate"));
        assertEquals("r204", page.getStringExtra("storyId"));
    }

    @Test
    public void addButtonFollowsTheUsersRightsAndOpensTheCreatePage() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        ReptheListActivity a = open(0);
        View add = a.findViewById(R.id.repthe_add_btn);
        // The button is shown only once the user's rights have loaded, so its visibility is
        // awaited.
        await(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        // The popup offers one choice here. Its first item opens the create page with an empty
        // storyId, which marks a new report.
        assertEquals("普通报题", show("add", pop.getContentView()));
        pop.getContentView().findViewById(R.id.tv_1).performClick();
        Intent create = nextStarted();
        assertEquals(H5StoryActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(create.getStringExtra("url").endsWith("/h5/repthe/create"));
        assertEquals("", create.getStringExtra("storyId"));

        // Clearing the repthe flag on the first user in the server state, then opening a new
        // board, leaves the button hidden.
        NewsroomServer.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("repthe", false);
        View none = open(0).findViewById(R.id.repthe_add_btn);
        await(() -> none.getVisibility() == View.GONE);
    }

    @Test
    public void filterPanelNarrowsTheCurrentTab() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        ReptheListActivity a = open(3);
        // The awaited report is one the filter later removes, so the narrowing shows up as a
        // change.
        rowsWith(a, ReptheFragmentTuiGai.class, "中小学课后服务");
        a.findViewById(R.id.linearLayout_select).performClick();
        Intent ask = nextStarted();
        assertEquals(RepthePopQueryActivity.class.getName(), ask.getComponent().getClassName());

        // The panel is built from the very intent the board started, so it sees the board's
        // current filter extras.
        Activity panel = Robolectric.buildActivity(RepthePopQueryActivity.class, ask).setup().get();
        panel.findViewById(R.id_2.text_flag_reptheType2).performClick();
        panel.findViewById(R.id_2.linearlayout_ok).performClick();
        Intent result = shadowOf(panel).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        // The chosen type comes back as "2," with a trailing comma, and flag_chooseCondition marks
        // that a filter is set.
        assertEquals("2,", result.getStringExtra("flag_reptheType"));
        assertTrue(result.getBooleanExtra("flag_chooseCondition", false));

        // Delivering the result by hand makes the board reload the current tab with the filter;
        // the report of another type drops out while "社区团购价格调查" stays.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, result);
        await(() -> !rows(a, ReptheFragmentTuiGai.class).contains("中小学课后服务")
                && rows(a, ReptheFragmentTuiGai.class).contains("社区团购价格调查"));
        TextView filter = a.findViewById(R.id.tv_filter);
        // The filter label turns blue while a condition is active.
        assertEquals(a.getResources().getColor(R.color.blue), filter.getCurrentTextColor());

        a.findViewById(R.id.linearLayout_select).performClick();
        Intent again = nextStarted();
        // The panel reopens with the current filter, so its type 2 item starts selected.
        assertEquals("2,", again.getStringExtra("flag_reptheType"));
        Activity reopened = Robolectric.buildActivity(RepthePopQueryActivity.class, again).setup().get();
        View type2 = reopened.findViewById(R.id_2.text_flag_reptheType2);
        assertTrue(type2.isSelected());
        // Reset clears the selection only inside the panel. The left button then cancels, and on
        // RESULT_CANCELED the board sets the label back to light gray.
        reopened.findViewById(R.id_2.linearlayout_reset).performClick();
        assertFalse(type2.isSelected());
        reopened.findViewById(R.id_2.linearlayout_left).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reopened).getResultCode());
        shadowOf(a).receiveResult(again, Activity.RESULT_CANCELED, shadowOf(reopened).getResultIntent());
        assertEquals(a.getResources().getColor(R.color.light_gray), filter.getCurrentTextColor());
    }
}

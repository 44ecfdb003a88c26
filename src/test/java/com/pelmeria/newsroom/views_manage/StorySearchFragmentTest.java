/*
 * Checks title search and its saved history, the conditions dialog, and the filter label's color.
 * The dialog offers department, date-range and reset choices, and the color marks active
 * conditions. open signs in as an editor, starts the host with an element id and no URL suffix,
 * and takes the view of the fragment in fl_container. rows and empty read that view. conditions
 * opens the dialog tagged searchConditionDialog and waits for its departments to arrive from the
 * server.
 */
package com.pelmeria.newsroom.views_manage;

import static com.pelmeria.newsroom.views_manage.Tap.find;
import static com.pelmeria.newsroom.views_manage.Tap.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.first.activity.StoryListActivity;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The signed-story search, as StoryListActivity hosts it for the ratified lists. */
@RunWith(RobolectricTestRunner.class)
public class StorySearchFragmentTest extends JobTestSupport {

    private StoryListActivity host;
    private View view;

    private String open(String elementId) throws Exception {
        signIn("lina", "Edit0r#22");
        host = Robolectric.buildActivity(StoryListActivity.class, new Intent(app(), StoryListActivity.class)
                .putExtra("common_title", "已签稿件").putExtra("story_list_element_id", elementId)).setup().get();
        // The fragment is looked up by container id, so it must already be attached when setup()
        // returns.
        view = host.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        // Every open waits for the same story, so callers start from a loaded list.
        return rows("网络文明公约发布");
    }

    private String rows(String expected) throws Exception {
        // The lambda returns null while the expected title is missing, so the result is the list
        // text once it appears.
        return await(() -> {
            String t = texts(view.findViewById(R.id.lv_story_search));
            return t.contains(expected) ? t : null;
        });
    }

    private boolean empty() {
        return view.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE;
    }

    /** Opens the conditions panel; its departments come from the server. */
    private View conditions() throws Exception {
        view.findViewById(R.id.tv_filter).performClick();
        // The dialog fragment and then its Dialog are awaited in turn, because getDialog is null
        // until the dialog is created.
        DialogFragment dialog = await(() -> (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("searchConditionDialog"));
        View panel = await(() -> dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView());
        await(() -> find(panel, "社会新闻部"));
        return panel;
    }

    private int filterColor() {
        return ((TextView) view.findViewById(R.id.tv_filter)).getCurrentTextColor();
    }

    @Test
    public void titleSearchNarrowsTheSignedStoriesAndOpensThePreview() throws Exception {
        assertTrue(open("menu-query-storys-ratified-word").contains("全市经济运行平稳"));
        // Waiting 300 ms and reading again lets any later load finish, so the count below is taken
        // on the settled list.
        Thread.sleep(300);
        rows("网络文明公约发布");
        // Lina sees the two signed text stories, each once.
        ListView list = view.findViewById(R.id.lv_story_search);
        // The adapter count includes header and footer rows, so both are subtracted to count
        // stories.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        EditText title = view.findViewById(R.id.et_title_search);
        title.setText("经济");
        // The keyboard's search action runs the search and stores the term, as the history check
        // shows.
        title.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(view.findViewById(R.id.lv_story_search)).contains("全市经济运行平稳")
                && !texts(view.findViewById(R.id.lv_story_search)).contains("网络文明公约发布"));
        assertEquals(Collections.singletonList("经济"), DataStoreUtil.getStoryTitleSearchHistory(host));

        // With the list filtered to 经济, position 1 opens a preview with system=tcb and a storyId
        // of two comma-joined ids.
        list.performItemClick(null, 1, 0);
        Intent preview = nextStarted();
        assertEquals(SwipeBackH5Activity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("url").endsWith(host.getString(R.string.REQ_H5_TEXT_STORY) + "?system=tcb"));
        assertEquals("s107,d9107", preview.getStringExtra("storyId"));

        title.setText("没有这篇稿件");
        title.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(this::empty);
    }

    @Test
    public void conditionsFilterByDepartmentAndDaysAndResetClearsThem() throws Exception {
        open("menu-query-storys-ratified-word");
        View panel = conditions();
        tap(panel, "社会新闻部");
        tap(panel, "确定");
        await(() -> !texts(view.findViewById(R.id.lv_story_search)).contains("全市经济运行平稳"));
        // The filter label turns blue once a department is set, and back to light gray after
        // reset.
        assertEquals(host.getResources().getColor(R.color.blue), filterColor());

        panel = conditions();
        tap(panel, "重置");
        tap(panel, "确定");
        rows("全市经济运行平稳");
        assertEquals(host.getResources().getColor(R.color.light_gray), filterColor());

        panel = conditions();
        // 近7天 drops 网络文明公约发布 while 全市经济运行平稳 may stay.
        tap(panel, "近7天");
        tap(panel, "确定");
        await(() -> !texts(view.findViewById(R.id.lv_story_search)).contains("网络文明公约发布"));

        panel = conditions();
        tap(panel, "结束时间");
        DatePicker picker = panel.findViewById(R.id.date_picker);
        // An end date one year back falls before the start date, so confirming shows the ordering
        // toast.
        picker.updateDate(picker.getYear() - 1, picker.getMonth(), picker.getDayOfMonth());
        panel.findViewById(R.id.tv_confirm_time).performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myUnitKeepsTheStoriesOfTheUsersDepartment() throws Exception {
        open("menu-query-storys-ratified-word");
        View panel = conditions();
        // 我的单位 keeps the signed-in user's department, which leaves 全市经济运行平稳 and drops the other
        // story.
        tap(panel, "我的单位");
        tap(panel, "确定");
        await(() -> !texts(view.findViewById(R.id.lv_story_search)).contains("网络文明公约发布"));
        rows("全市经济运行平稳");

        // A second department joins the first.
        panel = conditions();
        // Department choices add up rather than replace each other, so both stories show
        // afterwards.
        tap(panel, "社会新闻部");
        tap(panel, "确定");
        await(() -> texts(view.findViewById(R.id.lv_story_search)).contains("网络文明公约发布")
                && texts(view.findViewById(R.id.lv_story_search)).contains("全市经济运行平稳"));
    }
}

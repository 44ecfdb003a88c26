/*
 * Exercises the story list screen against the stub server as it handles workflow broadcasts. open
 * signs in and starts StoryListActivity with the extras the home tiles pass, waits until rows or
 * the empty layout show, and returns the screen's text. act then sends the local broadcast a
 * story's H5 page would send, with the row position found by story id. The test reads each story's
 * resulting state straight from NewsroomServer.state(). The controller field is shared, so open
 * can close an earlier screen and the @After method can tear down the last one.
 */
package com.pelmeria.newsroom.views_manage;

import static com.pelmeria.newsroom.views_manage.Tap.find;
import static com.pelmeria.newsroom.views_manage.Tap.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.first.activity.StoryListActivity;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.story.activity.StoryBackReasonActivity;
import com.pelmeria.newsroom.stub.server.NewsroomServer;
import com.pelmeria.newsroom.views_manage.adapter.StoryListFragmentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryListFragmentTest extends JobTestSupport {

    /**
     * Set by open and torn down by close; screen and list below always belong to this same
     * controller.
     */
    private ActivityController<StoryListActivity> controller;
    private StoryListActivity screen;
    private ListView list;

    @Before
    public void seededServer() throws Exception {
        // Tests that need another starting state edit NewsroomServer.state() after this runs and
        // before calling open.
        startServer();
    }

    @After
    public void close() {
        // Assumes open ran, since controller is null otherwise; pause, stop and destroy take the
        // screen down in lifecycle order.
        controller.pause().stop().destroy();
    }

    /** Opens the story list as the home tiles do, and waits for its first answer. */
    private String open(String user, String password, String funcName, int suffix) throws Exception {
        signIn(user, password);
        Intent intent = new Intent(app(), StoryListActivity.class).putExtra("common_title", "稿件")
                .putExtra("story_list_element_id", funcName).putExtra("story_list_url_suffix", app().getString(suffix));
        // A second open within one test closes the first screen first, so two list screens are
        // never alive at once.
        if (controller != null && !screen.isDestroyed()) {
            close();
        }
        controller = Robolectric.buildActivity(StoryListActivity.class, intent).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.listview_video_story);
        // The list is ready once its adapter is wrapped in a HeaderViewListAdapter, which ListView
        // does when headers or footers are added, or once the empty layout shows.
        await(() -> list.getAdapter() instanceof HeaderViewListAdapter
                || screen.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        return show(funcName, screen.getWindow().getDecorView());
    }

    /** What the story's H5 page sends for a workflow button on the row of that story. */
    private void act(String action, String elementId, String storyId) throws Exception {
        // Unwrapping the header adapter gives the fragment's adapter, whose items carry the story
        // ids.
        StoryListFragmentAdapter rows = (StoryListFragmentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int position = 0;
        // Scans from the first row; a storyId that is not shown would step past the last row, so
        // act must only name listed stories.
        while (!rows.getItem(position).getId().equals(storyId)) {
            position++;
        }
        // The action picks the workflow step and elementId names the list it is sent from; the
        // last test sends mismatched pairs to check they are refused.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(action)
                .putExtra("storyId", storyId).putExtra("elementId", elementId).putExtra("position", position));
    }

    private static void toast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject story(String id) {
        for (JsonElement e : NewsroomServer.state().getAsJsonArray("stories")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String state(String id) {
        // A story missing from the server's array reports as "gone", which is how a destroyed
        // story shows.
        return story(id) == null ? "gone" : story(id).get("state").getAsString();
    }

    @Test
    public void draftsCanBeSubmittedOrDeleted() throws Exception {
        String seen = open("zhangwei", "Passw0rd!", "cgx", R.string.GET_PERSONAL_STORY_LIST);
        assertTrue(seen.contains("城市更新项目启动 | 创建时间："));
        assertTrue(seen.contains("春季花展开幕"));
        String workarea = "menu-personal-workspace-workarea";
        // Submitting draft s101 from the work area leaves it pending on the server.
        act(StoryListFragment.SUBMIT_DRAFT_STORY_ACTION, workarea, "s101");
        toast("提交成功！");
        assertEquals("pending", state("s101"));
        act(StoryListFragment.DEL_DRAFT_STORY_ACTION, workarea, "s102");
        toast("删除成功！");
        assertEquals("deleted", state("s102"));
        assertFalse(texts(list).contains("春季花展开幕"));
        // Both drafts have left the list, s101 by submission and s102 by deletion, so the empty
        // layout shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void pendingStoriesCanBeDeliveredOrWithdrawn() throws Exception {
        String seen = open("zhangwei", "Passw0rd!", "dsg-bm", R.string.GET_DEPT_STORY_LIST);
        assertTrue(seen.contains("地铁新线试运行 | 创建人：张伟 | 提交时间："));
        String toApproval = "menu-dept-workspace-toapproval";
        act(StoryListFragment.DELIVER_GROUP_STORY_ACTION, toApproval, "s103");
        toast("提交成功！");
        // Delivering from the department's to-approve list moves a pending story straight to
        // approved.
        assertEquals("approved", state("s103"));
        act(StoryListFragment.SUBMIT_UNDO_STORY_ACTION, toApproval, "s113");
        toast("撤稿成功！");
        assertEquals("returned", state("s113"));
        // With s103 and s113 handled, the list has no rows left.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void approvedStoriesCanBeRecalledOrReturnedWithAReason() throws Exception {
        // s103 is made approved before open so it appears in the approved list for the reason flow
        // below.
        story("s103").addProperty("state", "approved");
        open("zhangwei", "Passw0rd!", "ysg", R.string.GET_DEPT_APPROVALED_STORY_LIST);
        String approvaled = "menu-dept-workspace-approvaled";
        act(StoryListFragment.SUBMIT_UNDO_GROUP_STORY_ACTION, approvaled, "s104");
        toast("退稿成功！");
        assertEquals("draft", state("s104"));

        // Returning with a reason goes through StoryBackReasonActivity; the story leaves the list
        // once that screen returns RESULT_OK, which receiveResult delivers here.
        act(StoryListFragment.SUBMIT_UNDO_DELETED_STORY_ACTION, approvaled, "s103");
        Intent reason = nextStarted();
        assertEquals(StoryBackReasonActivity.class.getName(), reason.getComponent().getClassName());
        assertEquals("s103", reason.getStringExtra("storyId"));
        shadowOf(screen).receiveResult(reason, Activity.RESULT_OK, null);
        await(() -> !texts(list).contains("地铁新线试运行"));
    }

    @Test
    public void deletedStoriesCanBeRestoredOrDestroyed() throws Exception {
        // s102 is marked deleted so the deleted list shows it next to s106.
        story("s102").addProperty("state", "deleted");
        open("zhangwei", "Passw0rd!", "ysg-bm", R.string.GET_DEPT_DELETE_STORY_LIST);
        // The type tabs arrive after the first rows, so the test waits for the last tab label
        // before reading the whole screen.
        await(() -> find(screen.findViewById(R.id.tablayout), "视频稿"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("所有 | 文字稿 | 图片稿 | 视频稿 | 春季花展开幕 | 暴雨后的街道"));
        String deleted = "menu-dept-workspace-deleted";
        act(StoryListFragment.POST_RESTORE_STORY_ACTION, deleted, "s106");
        toast("恢复成功！");
        assertEquals("draft", state("s106"));
        act(StoryListFragment.POST_DESTROY_STORY_ACTION, deleted, "s102");
        toast("彻底删除成功！");
        // Destroying removes the story from the server's array, which state() reports as gone.
        assertEquals("gone", state("s102"));
    }

    @Test
    public void returnedStoryOpensItsPreviewAndTheListReloadsAfterIt() throws Exception {
        String seen = open("zhangwei", "Passw0rd!", "btg", R.string.GET_PERSONAL_UNPASS_STORY_LIST);
        assertTrue(seen.contains("社区养老食堂调查 | 提交时间："));
        assertTrue(seen.contains("最后编审人：李娜 | 最后编审时间："));
        assertTrue(seen.contains("退稿原因：事实有误，请核实后重新提交"));
        // The click at list position 1 opens the returned story's preview: the REQ_H5_TEXT_STORY
        // page with system=ncb and a storyId of two comma-joined ids.
        list.performItemClick(null, 1, 0);
        Intent preview = nextStarted();
        assertEquals(SwipeBackH5Activity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("url").endsWith(app().getString(R.string.REQ_H5_TEXT_STORY) + "?system=ncb"));
        assertEquals("d9105,d9105", preview.getStringExtra("storyId"));

        // Moving s105 to pending before the preview returns means the reload that follows
        // RESULT_OK finds no returned stories, so the empty layout shows.
        story("s105").addProperty("state", "pending");
        shadowOf(screen).receiveResult(preview, Activity.RESULT_OK, null);
        await(() -> screen.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void typeTabsFilterAndWrongActionsAreRefused() throws Exception {
        open("zhangwei", "Passw0rd!", "dsg-bm", R.string.GET_DEPT_STORY_LIST);
        // The lambda yields null until the 图片稿 tab exists, so await hands back the tab layout only
        // once its tabs are built.
        View tabs = await(() -> find(screen.findViewById(R.id.tablayout), "图片稿") == null ? null : screen.findViewById(R.id.tablayout));
        tap(tabs, "图片稿");
        await(() -> screen.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        tap(tabs, "文字稿");
        await(() -> find(list, "夜间经济调研"));

        // Both broadcasts pair an action with a list it does not belong to; s113 must stay pending
        // and on screen.
        act(StoryListFragment.DELIVER_GROUP_STORY_ACTION, "menu-personal-workspace-workarea", "s113");
        act(StoryListFragment.DEL_DRAFT_STORY_ACTION, "menu-dept-workspace-toapproval", "s113");
        toast("稿件当前状态不能删除");
        assertEquals("pending", state("s113"));
        assertTrue(texts(list).contains("夜间经济调研"));

        // Reopening the drafts as another user shows none for that user.
        open("chenjie", "Soc1al$jie", "cgx", R.string.GET_PERSONAL_STORY_LIST);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_layout).getVisibility());
    }
}

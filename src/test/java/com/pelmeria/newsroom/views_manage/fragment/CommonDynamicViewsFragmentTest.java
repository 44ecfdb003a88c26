/*
 * Drives the tab home screen. home signs in, starts TabViewsActivity with the intent signIn
 * returns, and waits for the CommonDynamicViewsFragment to lay out blocks. desk switches to the
 * 编辑台 tab and waits for a new fragment view under the same tag. The tests then check the block
 * texts, the header's scan, profile and message buttons, and the unread dot driven by
 * RedPointEvent and by resume. They also check the camera-permission refusal and that every quick
 * tile opens a screen through tapEach.
 */
package com.pelmeria.newsroom.views_manage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.pelmeria.newsroom.views_manage.Tap.find;
import static com.pelmeria.newsroom.views_manage.Tap.tap;
import static com.pelmeria.newsroom.views_manage.ViewsAllFunctionsActivityTest.tapEach;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.first.activity.StoryListActivity;
import com.pelmeria.newsroom.h5.H5StoryActivity;
import com.pelmeria.newsroom.jpush.RedPointEvent;
import com.pelmeria.newsroom.repthe.activity.CommonMsgList;
import com.pelmeria.newsroom.repthe.activity.ReptheListActivity;
import com.pelmeria.newsroom.setting.activity.MineActivity;
import com.pelmeria.newsroom.story.activity.DiffStoryListActivity;
import com.pelmeria.newsroom.views_manage.ViewsAllFunctionsActivity;
import com.pelmeria.newsroom.zxing.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CommonDynamicViewsFragmentTest extends JobTestSupport {

    private ActivityController<TabViewsActivity> controller;
    private TabViewsActivity tabs;

    /** Signs in and waits for the first tab's view to show its blocks. */
    private Fragment home(String user, String password) throws Exception {
        // signIn returns the intent the tab screen is started with.
        controller = Robolectric.buildActivity(TabViewsActivity.class, signIn(user, password)).setup();
        tabs = controller.get();
        return await(() -> {
            Fragment f = tabs.getSupportFragmentManager().findFragmentByTag(CommonDynamicViewsFragment.class.getName());
            // The fragment counts as ready only once its list has at least one child, so later
            // finds see laid-out blocks.
            return f != null && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.rv_list)).getChildCount() > 0 ? f : null;
        });
    }

    /** From the desk editor's home view, the 编辑台 tab's view. */
    private View desk(View home) throws Exception {
        tap(tabs.findViewById(R.id.bottombar), "编辑台");
        return await(() -> {
            Fragment f = tabs.getSupportFragmentManager().findFragmentByTag(CommonDynamicViewsFragment.class.getName());
            // Both tabs use the same tag, so the desk fragment is told apart by a view other than
            // home that holds 部门待审.
            return f.getView() != home && find(f.getView(), "部门待审") != null ? f.getView() : null;
        });
    }

    @Test
    public void homeViewShowsTheServersBlocksAndTheUnreadDot() throws Exception {
        View view = home("zhangwei", "Passw0rd!").getView();
        String seen = await(() -> {
            String t = texts(view);
            return t.contains("报题看板") ? t : null;
        });
        show("home view", view);
        assertTrue(seen.startsWith("编辑部 | 网稿 | 文字稿"));
        assertTrue(seen.contains("草稿箱 | 待审稿件 | 被退稿件 | 已发文字稿 | 已发图片稿 | 待传视频 | 录音 | 业务阅读 | 更多"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_my_msg).getVisibility());
        // The header dot shows only after the unread state arrives, so it is awaited rather than
        // read at once.
        await(() -> view.findViewById(R.id.msg_mark).getVisibility() == View.VISIBLE);
        // The list block's pages carry the mark of their unread messages (a topic report here).
        View board = (View) find(view, "报题看板").getParent();
        await(() -> board.findViewById(R.id.msg_mark).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        View view = home("zhangwei", "Passw0rd!").getView();
        await(() -> find(view, "报题看板"));
        tap(view, "草稿箱");
        Intent drafts = nextStarted();
        assertEquals(StoryListActivity.class.getName(), drafts.getComponent().getClassName());
        assertEquals("cgx", drafts.getStringExtra("story_list_element_id"));
        assertEquals(tabs.getString(R.string.GET_PERSONAL_STORY_LIST), drafts.getStringExtra("story_list_url_suffix"));

        tap(view, "已发文字稿");
        Intent signed = nextStarted();
        assertEquals(DiffStoryListActivity.class.getName(), signed.getComponent().getClassName());
        assertEquals("menu-query-storys-ratified-word", signed.getStringExtra("elementId"));

        tap(view, "更多");
        assertEquals(ViewsAllFunctionsActivity.class.getName(), nextStarted().getComponent().getClassName());

        tap(view, "网稿");
        Intent net = nextStarted();
        assertEquals(H5StoryActivity.class.getName(), net.getComponent().getClassName());
        assertTrue(net.getStringExtra("url").endsWith(tabs.getString(R.string.REQ_H5_CREATE_AND_EDIT_NETSTORY)));
        // 网稿 opens the create-and-edit net-story page with storyId "-1".
        assertEquals("-1", net.getStringExtra("storyId"));

        tap(view, "待审报题");
        Intent reports = nextStarted();
        assertEquals(ReptheListActivity.class.getName(), reports.getComponent().getClassName());
        // 待审报题 opens the report list at mPosition 1, where 报题指派 uses 4.
        assertEquals(1, reports.getIntExtra("mPosition", -1));
    }

    @Test
    public void headerButtonsOpenProfileMessagesAndScanner() throws Exception {
        Fragment home = home("zhangwei", "Passw0rd!");
        View view = home.getView();
        view.findViewById(R.id.scan_img).performClick();
        assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());

        view.findViewById(R.id.user_icon_img).performClick();
        Intent mine = nextStarted();
        assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());
        // A RESULT_OK from the profile screen finishes the tab screen.
        shadowOf(tabs).receiveResult(mine, Activity.RESULT_OK, null);
        assertTrue(tabs.isFinishing());

        await(() -> view.findViewById(R.id.msg_mark).getVisibility() == View.VISIBLE);
        view.findViewById(R.id.user_msg_img).performClick();
        // Tapping the messages button hides the dot before the message list is opened.
        assertEquals(View.GONE, view.findViewById(R.id.msg_mark).getVisibility());
        assertEquals(CommonMsgList.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dotFollowsUnreadStateAndOtherViewsHideTheHeaderEntries() throws Exception {
        View view = home("chenjie", "Soc1al$jie").getView();
        // With the camera denied, the scan button asks for the permission instead of opening the
        // scanner, and the denied answer is fed back by hand.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        view.findViewById(R.id.scan_img).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(tabs).getLastRequestedPermission();
        tabs.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启照相机权限才可以使用扫码功能！", ShadowToast.getTextOfLatestToast());
        RedPointEvent event = new RedPointEvent();
        event.showRedPoint = true;
        // A posted RedPointEvent shows the dot at once; the resume then reloads the unread state,
        // which for this user hides it.
        EventBus.getDefault().post(event);
        assertEquals(View.VISIBLE, view.findViewById(R.id.msg_mark).getVisibility());
        controller.pause().resume();
        await(() -> view.findViewById(R.id.msg_mark).getVisibility() == View.GONE);

        // Drops intents left from the first user before the second home screen starts.
        shadowOf(app()).clearNextStartedActivities();
        // This second home call replaces controller and tabs with the new user's screen.
        View deskView = desk(home("lina", "Edit0r#22").getView());
        assertEquals("编辑台", ((TextView) deskView.findViewById(R.id.topbar_title)).getText().toString());
        assertEquals(View.GONE, deskView.findViewById(R.id.ll_my_msg).getVisibility());
        assertEquals(View.GONE, deskView.findViewById(R.id.scan_layout).getVisibility());
    }

    @Test
    public void everyQuickTileOfHomeAndDeskOpensAScreenOrAServedPage() throws Exception {
        View home = home("lina", "Edit0r#22").getView();
        // This user has 9 quick tiles on home and 10 on the desk, and tapEach taps and checks each
        // one.
        assertEquals(9, tapEach(home.findViewById(R.id.rv_functions), R.id.tv_functions_title));
        assertEquals(10, tapEach(desk(home).findViewById(R.id.rv_functions), R.id.tv_functions_title));
    }
}

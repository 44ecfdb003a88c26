/*
 * Drives the main tab screen in Robolectric against the stub newsroom server. Signing in yields
 * the intent that starts the screen, the bottom bar is built from the user's views, and clicks on
 * bar children swap the fragment held in the content container. The tests cover tab switching, the
 * back key, an offline start from stored views, a kick-out event from the IM service, a video tab
 * with its create and search buttons, and a notified story that no longer exists. The server is
 * shared by every test, so a test that stops it must restart it and sign in again.
 */
package com.pelmeria.newsroom.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.fragment.ReptheFragmentNew;
import com.pelmeria.newsroom.base.fragment.VideoFragment;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.pelmeria.newsroom.video.activity.VideoStorySearchActivity;
import com.pelmeria.newsroom.video.h5.CreateVideoStoryActivity;
import com.pelmeria.newsroom.stub.server.NewsroomServer;
import com.pelmeria.newsroom.views_manage.db.ViewsDBManager;
import com.pelmeria.newsroom.views_manage.fragment.CommonDynamicViewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class TabViewsActivityTest extends JobTestSupport {

    @Test
    public void tabsComeFromTheUsersViewsAndSwitchTheScreen() throws Exception {
        // signIn returns the intent that launches the home screen; setup drives create, start and
        // resume, so the tab bar begins loading here.
        TabViewsActivity home = Robolectric.buildActivity(TabViewsActivity.class, signIn("lina", "Edit0r#22")).setup().get();
        ViewGroup bar = home.findViewById(R.id.bottombar);
        // Tabs arrive asynchronously, so the test waits for exactly three bar children before
        // reading their labels.
        await(() -> bar.getChildCount() == 3);
        assertEquals("首页 | 线索报题 | 编辑台", show("tabs", bar));
        // The fetched views are also stored locally, and the offline part below depends on these
        // three stored rows.
        assertEquals(3, ViewsDBManager.getInstance().selectAllData().size());
        assertTrue(await(() -> content(home) instanceof CommonDynamicViewsFragment));
        // The first tab is selected as soon as the bar is built, with no click.
        assertTrue(bar.getChildAt(0).isSelected());

        bar.getChildAt(1).performClick();
        assertTrue(await(() -> content(home) instanceof ReptheFragmentNew));
        assertTrue(bar.getChildAt(1).isSelected() && !bar.getChildAt(0).isSelected());
        bar.getChildAt(2).performClick();
        // The third tab reuses the dynamic views fragment type, so the leading text of its view is
        // what tells it apart from the first tab.
        assertTrue(await(() -> content(home) instanceof CommonDynamicViewsFragment
                && texts(content(home).getView()).startsWith("编辑台")));
        show("desk", home.findViewById(R.id.content1));

        // Back leaves the app running and shows the launcher.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back must start an intent in the home category instead of finishing, and the next check
        // confirms the activity stays alive.
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!home.isFinishing());

        // Without the server the tabs come from the views stored on the last start.
        NewsroomServer.stop();
        // The finally block restarts the server even when an assertion fails, so later tests still
        // have a backend.
        try {
            // Started with a bare intent while the server is down, so the three tabs can only come
            // from the rows stored in the first part.
            TabViewsActivity offline = Robolectric.buildActivity(TabViewsActivity.class, new Intent(app(), TabViewsActivity.class)).setup().get();
            ViewGroup offlineBar = offline.findViewById(R.id.bottombar);
            await(() -> offlineBar.getChildCount() == 3);
            assertTrue(await(() -> content(offline) instanceof CommonDynamicViewsFragment));
        } finally {
            NewsroomServer.start();
        }
        signIn("lina", "Edit0r#22"); // the restarted server knows no token yet
    }

    @Test
    public void signingInOnAnotherDeviceEndsThisSession() throws Exception {
        // Cleared first, so the wait below proves the IM login happened while this screen started,
        // not in an earlier test.
        JMessageClient.myUser = null;
        TabViewsActivity home = Robolectric.buildActivity(TabViewsActivity.class, signIn("zhangwei", "Passw0rd!")).setup().get();
        assertEquals("zhangwei", await(() -> JMessageClient.myUser));

        // The IM service reports the kick-out to the registered receivers.
        home.onEventMainThread(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_logout));
        // Together these checks show the session is torn down on both sides: a toast, the login
        // screen with a logout extra and a cleared task, an empty stored token, and no IM user.
        assertEquals("账号在另一台设备登录", await(ShadowToast::getTextOfLatestToast));
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("logout", false) && (login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", DataStoreUtil.getAccessToken(app()));
        assertNull(JMessageClient.myUser);
    }

    @Test
    public void theVideoTabListsVideoStoriesAndOpensCreateAndSearch() throws Exception {
        // The license value is written to preferences before the screen starts, so it is present
        // when this account's video tab loads.
        SPUtil.getInstance().putString("face_auth_license", "LIC-7D1C0E52");
        TabViewsActivity home = Robolectric.buildActivity(TabViewsActivity.class, signIn("wangfang", "Vide0!fang")).setup().get();
        ViewGroup bar = home.findViewById(R.id.bottombar);
        await(() -> bar.getChildCount() == 3);
        // For this account the third tab is the video fragment rather than the editing desk.
        bar.getChildAt(2).performClick();
        // The lambda yields null until a video fragment with a view is in place, so the wait hands
        // back that view.
        View video = await(() -> content(home) instanceof VideoFragment ? content(home).getView() : null);
        await(() -> texts(video).contains("航拍新城区"));
        show("video tab", video);
        video.findViewById(R.id.video_story_add_btn).performClick();
        assertEquals(CreateVideoStoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        video.findViewById(R.id.story_search_img).performClick();
        Intent search = nextStarted();
        assertEquals(VideoStorySearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen must receive type 66 as an int extra; using -1 as the default makes a
        // missing extra fail the check.
        assertEquals(66, search.getIntExtra("type", -1));
    }

    @Test
    public void aNotifiedStoryThatIsGoneOpensTheNotFoundPage() throws Exception {
        Intent signedIn = signIn("zhangwei", "Passw0rd!");
        // A pending notification for a story id the server does not have is stored before the
        // screen starts, so start-up acts on it.
        DataStoreUtil.setNotificationUrl(app(), "/h5/story/text/s999");
        DataStoreUtil.setNotificationId(app(), "s999");
        Robolectric.buildActivity(TabViewsActivity.class, signedIn).setup();
        Intent page = nextStarted();
        assertEquals(DetailNotFoundActivity.class.getName(), page.getComponent().getClassName());
        // Resolving the intent through the package manager checks that the not-found screen is
        // declared in the manifest, not merely named in the intent.
        assertNotNull(app().getPackageManager().resolveActivity(page, 0));
        // The notification id is consumed, so the same notification does not reopen on the next
        // start.
        assertNull(DataStoreUtil.getNotificationId(app()));
        DetailNotFoundActivity notFound = Robolectric.buildActivity(DetailNotFoundActivity.class, page).setup().get();
        notFound.findViewById(R.id.back).performClick();
        assertTrue(notFound.isFinishing());
    }

    /**
     * Returns the fragment in the content container only once it has a view, so waits on it cannot
     * pass for a fragment that is attached but not yet built.
     */
    private static Fragment content(TabViewsActivity home) {
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content1);
        return f != null && f.getView() != null ? f : null;
    }
}

/*
 * Exercises the push receiver's handling of opened and arrived notifications, and the tag
 * callbacks it gets from the push SDK. push() builds a notification whose extras JSON carries an
 * appCode, and that code decides which message section opens. appRunning() fills the activity
 * manager's task list so the receiver can tell whether the app is up. The tests share static flags
 * on Constant and static fields on JPushInterface. resetSdkAndFlags clears the error code, the tag
 * set and the two message flags after each test.
 */
package com.pelmeria.newsroom.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.activity.MainActivity;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.repthe.activity.CommonMsgList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends JobTestSupport {

    private static NotificationMessage push(String appCode) {
        NotificationMessage message = new NotificationMessage();
        // Only appCode varies, while action and refId are fixed, so each test's outcome follows
        // from the kind alone.
        message.notificationExtras = "{\"action\":\"update\",\"appCode\":\"" + appCode + "\",\"refId\":\"s105\"}";
        return message;
    }

    /** Whether the app has a task on screen, as the launcher's task list tells. */
    private static void appRunning(boolean running) {
        // A one-task list whose base activity is the home tab screen stands for a running app; an
        // empty list stands for an app that is not started.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), TabViewsActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(running ? Collections.singletonList(task) : Collections.emptyList());
    }

    @Test
    public void tappedNotificationOpensTheMessagesOfItsKind() throws Exception {
        Intent home = signIn("zhangwei", "Passw0rd!");
        appRunning(true);
        // With the app running, a draft notification starts the message list directly, passes the
        // story section's layout id as the extra and sets OPEN_MSG.
        new MyReceiver().onNotifyMessageOpened(app(), push("draft"));
        Intent list = nextStarted();
        assertEquals(CommonMsgList.class.getName(), list.getComponent().getClassName());
        assertEquals(R.id.story_msg_layout, list.getIntExtra(Constant.MSG_NOTIFICATION_KEY, 0));
        assertTrue(Constant.OPEN_MSG);

        // App not running: it starts, and the home screen opens the messages.
        appRunning(false);
        // With no task, a topic notification first starts the main activity with
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
        // non-activity context.
        new MyReceiver().onNotifyMessageOpened(app(), push("topic"));
        Intent start = nextStarted();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building home from the signed-in intent lets it act on the pending notification: it
        // opens the list with the topic kind's layout id.
        Robolectric.buildActivity(TabViewsActivity.class, home).setup();
        list = nextStarted();
        assertEquals(CommonMsgList.class.getName(), list.getComponent().getClassName());
        assertEquals(R.id.repthe_msg_layout, list.getIntExtra(Constant.MSG_NOTIFICATION_KEY, 0));
        // The flag is cleared once home has handled the notification, so it does not open the list
        // a second time.
        assertFalse(Constant.MSG_NOTIFICATION);
    }

    @Test
    public void arrivedNotificationShowsTheRedPointOnHomeAndTappingClearsIt() throws Exception {
        // Home is opened for a second user; its message mark starts hidden because no notification
        // has arrived yet.
        TabViewsActivity home = Robolectric.buildActivity(TabViewsActivity.class, signIn("chenjie", "Soc1al$jie")).setup().get();
        View redPoint = await(() -> home.findViewById(R.id.msg_mark));
        assertEquals(View.GONE, redPoint.getVisibility());
        // The visibility is asserted with no wait, so the arrival updates the mark during the
        // receiver call itself.
        new MyReceiver().onNotifyMessageArrived(app(), push("system"));
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        appRunning(true);
        // Opening the same kind while the app runs hides the mark again.
        new MyReceiver().onNotifyMessageOpened(app(), push("system"));
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    @Test
    public void tagResultsSetTheNotificationSwitchesAndTheServerHost() throws Exception {
        // Ten seconds after the start the app drops the dev/sit tags for this server.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The expected host is the test server's top URL resource, stored once the delayed tag
        // deletion has run.
        String host = app().getString(R.string.BJ_TEST_SERVER_URL_TOP);
        assertEquals(host, await(() -> DataStoreUtil.getServerHost(app())));
        // With errorCode 6002, a tag deletion under sequence 9 ends with the stored server host
        // emptied.
        JPushInterface.errorCode = 6002;
        JPushInterface.deleteTags(app(), 9, new HashSet<>(Arrays.asList("dev", "sit")));
        await(() -> DataStoreUtil.getServerHost(app()).isEmpty());

        // With errorCode 0, deleting the topic tag under sequence 15 shows the success toast and
        // turns topic notifications back on, because a kind whose tag is absent is on.
        JPushInterface.errorCode = 0;
        Constant.OPEN_TOPIC_NOTIFICATION = false;
        JPushInterface.deleteTags(app(), 15, Collections.singleton(Constant.TOPIC_NOTIFICATION));
        assertEquals("设置成功", await(ShadowToast::getTextOfLatestToast));
        assertTrue(Constant.OPEN_TOPIC_NOTIFICATION);

        // The kinds whose tag the device holds are switched off.
        Constant.OPEN_DRAFT_NOTIFICATION = Constant.OPEN_SYSTEM_NOTIFICATION = true;
        // tags is the set the SDK reports back; getAllTags with sequence 21 turns off each kind
        // found in it, while topic, which is absent, stays on.
        JPushInterface.tags.addAll(Arrays.asList(Constant.DRAFT_NOTIFICATION, Constant.SYSTEM_NOTIFICATION));
        JPushInterface.getAllTags(app(), 21);
        await(() -> !Constant.OPEN_DRAFT_NOTIFICATION);
        assertFalse(Constant.OPEN_SYSTEM_NOTIFICATION);
        assertTrue(Constant.OPEN_TOPIC_NOTIFICATION);
    }

    @After
    public void resetSdkAndFlags() {
        JPushInterface.errorCode = 0;
        JPushInterface.tags.clear();
        Constant.OPEN_MSG = Constant.MSG_NOTIFICATION = false;
    }
}

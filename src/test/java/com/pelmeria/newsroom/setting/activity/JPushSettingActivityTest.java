/*
 * Checks the push settings screen through JPushInterface's static errorCode and tags fields. All
 * three kinds start on. Turning a kind off adds its tag and saves the switch as off, and turning
 * it on again removes the tag. With an error code set, the change fails, the switch stays checked
 * and the saved value stays on.
 */
package com.pelmeria.newsroom.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ToggleButton;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JPushSettingActivityTest extends JobTestSupport {

    /**
     * Presses the view around the click, so code that checks isPressed treats the toggle as a
     * user's tap.
     */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /**
     * The static JPushInterface fields outlive each test, so they are reset afterward to keep
     * tests apart.
     */
    @After
    public void resetSdk() {
        JPushInterface.errorCode = 0;
        JPushInterface.tags.clear();
    }

    @Test
    public void switchingAKindOffTagsTheDeviceAndAFailureRestoresIt() throws Exception {
        MineActivity mine = MineActivityTest.mine("zhangwei", "Passw0rd!");
        JPushSettingActivity screen = Robolectric.buildActivity(JPushSettingActivity.class,
                MineActivityTest.open(mine, R.id.pushClickable)).setup().get();
        assertEquals("推送设置 | 选题通知 | ON | 稿件通知 | ON | 系统通知 | ON", show("push", screen.getWindow().getDecorView()));
        ToggleButton topic = screen.findViewById(R.id.topic_switch);
        ToggleButton draft = screen.findViewById(R.id.draft_switch);

        tap(topic);
        // The tag change completes asynchronously, and the success toast marks its end.
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(JPushInterface.tags.contains(Constant.TOPIC_NOTIFICATION));
        // The tag appearing and the stored switch turning false go together: a tagged kind is
        // switched off.
        assertFalse(DataStoreUtil.getTopicMsgSwitch(app()));
        tap(topic);
        await(() -> !JPushInterface.tags.contains(Constant.TOPIC_NOTIFICATION));
        assertTrue(DataStoreUtil.getTopicMsgSwitch(app()));

        // Setting errorCode before the tap makes the tag change fail.
        JPushInterface.errorCode = 6002;
        tap(draft);
        await(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the toggle is put back to checked, and the stored switch stays on.
        assertTrue(draft.isChecked());
        assertTrue(DataStoreUtil.getDraftMsgSwitch(app()));
    }
}

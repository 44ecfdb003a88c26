/*
 * Tests the WeChat and Weibo settings hub and the WeChat setting screen. One Weibo row only
 * answers with a toast, and both WeChat rows start WXSettingActivity. On that screen the secret
 * field cannot take focus until the edit button is pressed, which also shows the submit area.
 */
package com.pelmeria.newsroom.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXWBSettingActivityTest extends JobTestSupport {

    @Test
    public void weixinRowsOpenTheWeixinSettingWhoseSecretCanBeEdited() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        WXWBSettingActivity hub = Robolectric.buildActivity(WXWBSettingActivity.class).setup().get();
        hub.findViewById(R.id.ZX_WB_layout).performClick();
        // This row starts no screen; it only shows a toast.
        assertEquals("实现中！", ShadowToast.getTextOfLatestToast());
        assertEquals(WXSettingActivity.class.getName(), MineActivityTest.open(hub, R.id.QW_WX_layout).getComponent().getClassName());

        // Launched with the intent from the other WeChat row, so both rows lead to the same screen
        // class.
        WXSettingActivity wx = Robolectric.buildActivity(WXSettingActivity.class, MineActivityTest.open(hub, R.id.ZX_WX_layout)).setup().get();
        EditText secret = wx.findViewById(R.id.wx_secreat);
        // The secret field starts unfocusable so it cannot be typed into before edit is pressed.
        assertTrue(!secret.isFocusable());
        wx.findViewById(R.id.wx_edit_btn).performClick();
        assertTrue(secret.isFocusable());
        assertEquals(View.VISIBLE, wx.findViewById(R.id.post_layout).getVisibility());
    }
}

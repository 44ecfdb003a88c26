/*
 * Tests the change-password screen, opened from a signed-in Mine screen through its
 * change-password row. Both tests drive the form through submit(), which fills the three fields,
 * clicks submit and returns the latest toast. The results are checked against the password stored
 * in the stub server. One test covers a successful change, the other the local checks in their
 * order and a wrong old password that the server refuses, leaving the stored value as it was.
 */
package com.pelmeria.newsroom.setting.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySettingChangePasswordActivityTest extends JobTestSupport {

    /**
     * Static so the static submit() helper can reach it; each test must assign it before the first
     * submit or the helper works on another test's screen.
     */
    private static MySettingChangePasswordActivity screen;

    /**
     * The returned toast is only meaningful for checks that fail at once on the device; a server
     * answer comes later, so callers await it instead.
     */
    private static String submit(String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.my_setting_original_password)).setText(old);
        ((EditText) screen.findViewById(R.id.my_setting_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.my_setting_new_password_again)).setText(again);
        screen.findViewById(R.id.my_setting_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the stored password of the user at the given index in the stub server's users array.
     */
    private static String password(int user) {
        return NewsroomServer.state().getAsJsonArray("users").get(user).getAsJsonObject().get("password").getAsString();
    }

    @Test
    public void theNewPasswordReplacesTheOld() throws Exception {
        MineActivity mine = MineActivityTest.mine("chenjie", "Soc1al$jie");
        screen = Robolectric.buildActivity(MySettingChangePasswordActivity.class,
                MineActivityTest.open(mine, R.id.changePswClickable)).setup().get();
        submit("Soc1al$jie", "Social2024", "Social2024");
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 3 is the signed-in account in the seeded users, so this confirms the server stored
        // the new password.
        assertEquals("Social2024", password(3));
    }

    @Test
    public void entriesAreCheckedAndAWrongOldPasswordFails() throws Exception {
        MineActivity mine = MineActivityTest.mine("zhangwei", "Passw0rd!");
        screen = Robolectric.buildActivity(MySettingChangePasswordActivity.class,
                MineActivityTest.open(mine, R.id.changePswClickable)).setup().get();
        // The local checks run in a fixed order: original, new, confirmation, match, then a
        // content rule. Each case here fills exactly one more field so the next check fires.
        assertEquals(app().getString(R.string.my_setting_input_original_password_tip), submit("", "", ""));
        assertEquals(app().getString(R.string.my_setting_input_new_password_tip), submit("Passw0rd!", "", ""));
        assertEquals(app().getString(R.string.my_setting_confirm_password), submit("Passw0rd!", "Abcd1234", ""));
        assertEquals(app().getString(R.string.my_setting_wrong_password), submit("Passw0rd!", "Abcd1234", "Abcd1235"));
        // Both entries match, yet "12345678" is refused with change_psw_tips, so a rule on the
        // password's content applies after the match check.
        assertEquals(app().getString(R.string.change_psw_tips), submit("Passw0rd!", "12345678", "12345678"));
        // A wrong original password passes every local check and is refused only by the server.
        submit("Passw0rd?", "Abcd1234", "Abcd1234");
        await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 is this test's account, and its stored password is unchanged after the refusal.
        assertEquals("Passw0rd!", password(0));
    }
}

/*
 * Checks the mine screen. It shows the user's name, department and version, and each row starts
 * its own screen. Logout leads to the login screen, or to the fingerprint screen when fingerprint
 * login is on. The fingerprint switch turns on only after a match and off only after a confirm
 * dialog. Static helpers walk the path a user takes: sign in, home, tap the avatar, then the mine
 * screen. Other setting tests reuse them, building each next screen from the intent the previous
 * tap started.
 */
package com.pelmeria.newsroom.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.auth.DigitalCertificateActivity;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.common.activity.FingerprintLoginActivity;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest extends JobTestSupport {

    /** The home screen of a signed-in user. */
    static TabViewsActivity home(String user, String password) throws InterruptedException {
        // The intent returned by signIn is used to start the home screen.
        return Robolectric.buildActivity(TabViewsActivity.class, signIn(user, password)).setup().get();
    }

    /** The user taps the avatar on the home screen. */
    static Intent tapAvatar(TabViewsActivity home) throws InterruptedException {
        // The lambda returns null until the avatar view exists, so the click waits for the home
        // screen to lay it out.
        View avatar = await(() -> home.findViewById(R.id.user_icon_img));
        avatar.performClick();
        Intent intent = nextStarted();
        assertEquals(MineActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static MineActivity mine(String user, String password) throws InterruptedException {
        return Robolectric.buildActivity(MineActivity.class, tapAvatar(home(user, password))).setup().get();
    }

    /** A tap on a row, and the screen it opens. */
    public static Intent open(Activity screen, int row) throws InterruptedException {
        // Returns whatever intent the tap started; callers check its target.
        screen.findViewById(row).performClick();
        return nextStarted();
    }

    /**
     * Reports fingerprint hardware, one enrolled fingerprint and a secured keyguard; with these
     * set, the mine screen shows its fingerprint row.
     */
    private static void fingerprintDevice() {
        ShadowFingerprintManager manager = Shadow.extract(app().getSystemService(FingerprintManager.class));
        manager.setIsHardwareDetected(true);
        manager.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    /** A finger on the switch: pressed while it toggles. */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    @Test
    public void minePageShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        MineActivity mine = mine("zhangwei", "Passw0rd!");
        TextView name = mine.findViewById(R.id.usernameText);
        // The name fills in after a load, so the test waits for non-empty text.
        await(() -> name.getText().length() > 0);
        assertEquals("张伟", name.getText().toString());
        assertEquals("要闻部", ((TextView) mine.findViewById(R.id.userDiscription)).getText().toString());
        assertEquals("当前版本" + CCPApplication.getInstance().getVersion(), ((TextView) mine.findViewById(R.id.tv_version)).getText().toString());
        show("mine", mine.getWindow().getDecorView());

        mine.findViewById(R.id.messageClickable).performClick();
        // The message row only shows a toast and opens no screen.
        assertEquals("功能实现中！", ShadowToast.getTextOfLatestToast());
        int[] rows = {R.id.scanClickable, R.id.digtalCertificate, R.id.changePswClickable, R.id.pushClickable,
                R.id.rl_about_us, R.id.rl_views_manage, R.id.accountClickable};
        Class<?>[] screens = {ScanLoginPCActivity.class, DigitalCertificateActivity.class, MySettingChangePasswordActivity.class,
                JPushSettingActivity.class, AboutUsActivity.class, ViewsManageActivity.class, MyAccountInfoActivity.class};
        // The rows and screens arrays are parallel: each tap must start the screen at the same
        // index.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), open(mine, rows[i]).getComponent().getClassName());
        }
        // One of these rows starts its screen for result, and that start carries request code 100.
        assertEquals(100, shadowOf(mine).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void logoutLeavesHomeForTheLoginOrTheFingerprintScreen() throws Exception {
        TabViewsActivity home = home("zhangwei", "Passw0rd!");
        Intent asked = tapAvatar(home);
        // Built from the intent home started for result, so mine's result can be handed back to
        // home.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, asked).setup().get();
        assertEquals(LoginByOnClickActivity.class.getName(), open(mine, R.id.my_setting_logout).getComponent().getClassName());
        // Handing mine's result code to home makes home finish.
        shadowOf(home).receiveResult(asked, shadowOf(mine).getResultCode(), null);
        assertTrue(home.isFinishing());

        // With fingerprint login on, the fingerprint screen comes next and the user id is dropped.
        fingerprintDevice();
        DataStoreUtil.saveFingerUnlockFlag(app(), true);
        // Earlier starts are cleared so that nextStarted sees only the starts from this second
        // pass.
        shadowOf(app()).clearNextStartedActivities();
        mine = mine("zhangwei", "Passw0rd!");
        assertEquals(FingerprintLoginActivity.class.getName(), open(mine, R.id.my_setting_logout).getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        // Logout with fingerprint login still returns RESULT_OK but empties the stored user id.
        assertEquals("", DataStoreUtil.getUserId(app()));
    }

    @Test
    public void fingerprintLoginIsSwitchedOnAfterAMatchAndOffAfterConfirming() throws Exception {
        fingerprintDevice();
        MineActivity mine = mine("zhangwei", "Passw0rd!");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.fingerprintClickable).getVisibility());
        ToggleButton toggle = mine.findViewById(R.id.my_setting_vibration_tip_switch);
        // The switch starts off because the flag has not been saved in this test.
        assertFalse(toggle.isChecked());
        tap(toggle);
        // Turning the switch on opens a dialog asking to verify a fingerprint; the flag is not yet
        // saved at this point.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请验证指纹"));
        // The sensor's answers, as FingerprintHelper reports them (no key store under Robolectric):
        // a wrong finger leaves the login off, for this screen and the next start; then a match.
        mine.onAuthenticationFail();
        assertFalse(toggle.isChecked() || DataStoreUtil.getFingerUnlockFlag(app()));
        mine.onAuthenticationSucceeded("");
        assertTrue(toggle.isChecked());
        assertTrue(DataStoreUtil.getFingerUnlockFlag(app()));

        // Turning the switch off asks for confirmation first; only submit clears the switch and
        // the stored flag.
        tap(toggle);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("您确定要关闭指纹登录吗?"));
        confirm.findViewById(R.id.submit).performClick();
        assertFalse(toggle.isChecked());
        assertFalse(DataStoreUtil.getFingerUnlockFlag(app()));
    }
}

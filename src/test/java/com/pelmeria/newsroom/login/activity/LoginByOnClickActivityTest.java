/*
 * Tests the one-tap login, where the verification SDK gives a token for the device's own number
 * and the server maps it to an account. carrierVouchesFor sets the SDK's static fields so that
 * verification is enabled and login reports code 6000 with the phone as its content. The @After
 * method restores disabled values between tests. Each outcome is read from the next started
 * activity: home on success, the SMS or password login from the auth page links, password login on
 * each failure, and the real-person check screen for a flagged account.
 */
package com.pelmeria.newsroom.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.auth.UserAuthAcitity;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

@RunWith(RobolectricTestRunner.class)
public class LoginByOnClickActivityTest extends JobTestSupport {

    /** The carrier vouches for the device's number (the SDK's token stands for it on the server). */
    private static void carrierVouchesFor(String phone) {
        JVerificationInterface.verifyEnable = true;
        JVerificationInterface.loginCode = 6000;
        JVerificationInterface.loginContent = phone;
    }

    private static String next() throws InterruptedException {
        // Returns the class name of the next started activity, which is what most assertions here
        // compare.
        return nextStarted().getComponent().getClassName();
    }

    @After
    public void sdkNotAvailableAgain() {
        JVerificationInterface.verifyEnable = false;
        JVerificationInterface.loginCode = 6001;
        JVerificationInterface.loginContent = "not available";
    }

    @Test
    public void oneTapWithTheDevicesNumberOpensHome() throws Exception {
        grantAll();
        carrierVouchesFor("13800000001");
        // Building the screen is enough: with permissions granted and the SDK ready, login runs
        // during setup, starts home, finishes this screen and stores the user id and a token.
        LoginByOnClickActivity screen = Robolectric.buildActivity(LoginByOnClickActivity.class).setup().get();
        assertEquals(TabViewsActivity.class.getName(), next());
        assertTrue(screen.isFinishing());
        assertEquals("u1001", DataStoreUtil.getUserId(app()));
        assertTrue(DataStoreUtil.getAccessToken(app()).length() > 0);
    }

    @Test
    public void theAuthPageLinksOpenSmsAndPasswordLogin() throws Exception {
        grantAll();
        // Only verifyEnable is set, and the login code and content are left as they are; the auth
        // page comes up, and how it closes is not checked.
        JVerificationInterface.verifyEnable = true;
        Robolectric.buildActivity(LoginByOnClickActivity.class).setup();
        // The auth page is up; what the SDK reports when it closes is not the point here.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops whatever the closing page started, so the two link clicks are read on their own.
        shadowOf(app()).clearNextStartedActivities();
        // customViews maps each added link view to its click callback; the loop expects SMS login
        // first, then password login, so the map's iteration order must follow the order the links
        // were added.
        Map<View, JVerifyUIClickCallback> links = JVerificationInterface.uiConfig.customViews;
        String[] to = {LoginBySMSActivity.class.getName(), LoginActivity.class.getName()};
        String[] label = {app().getString(R.string.use_other_phone_number), app().getString(R.string.username_password_login)};
        int i = 0;
        for (Map.Entry<View, JVerifyUIClickCallback> link : links.entrySet()) {
            assertEquals(label[i], ((TextView) link.getKey()).getText().toString());
            link.getValue().onClicked(app(), link.getKey());
            assertEquals(to[i++], next());
        }
    }

    @Test
    public void withoutTheNumberTheUserIsSentToTheOtherLogins() throws Exception {
        // Phone permission refused.
        LoginByOnClickActivity screen = Robolectric.buildActivity(LoginByOnClickActivity.class).setup().get();
        // Without grantAll, the screen first requests the phone-state permission.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).clearNextStartedActivities();
        // A denial delivered to the screen's result handler sends the user to password login.
        screen.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(LoginActivity.class.getName(), next());

        // The network cannot verify the number.
        grantAll();
        // With permissions granted but verification disabled by the after-method values, the user
        // goes to password login and sees the unsupported-network toast.
        Robolectric.buildActivity(LoginByOnClickActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), next());
        assertEquals("当前网络环境不支持本机号码登录", await(ShadowToast::getTextOfLatestToast));

        // The SDK fails to get a token.
        JVerificationInterface.verifyEnable = true;
        // Verification is enabled, but without carrierVouchesFor the login result stays as it was,
        // and the user again lands on password login.
        Robolectric.buildActivity(LoginByOnClickActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), next());

        // A number no account has.
        carrierVouchesFor("13900000000");
        // The SDK vouches for the number, but no account has it, so a failure toast shows before
        // password login opens.
        Robolectric.buildActivity(LoginByOnClickActivity.class).setup();
        await(() -> "一键登录认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), next());

        // An account under the real-person check, on a device without its certificate.
        carrierVouchesFor("13800000003");
        Robolectric.buildActivity(LoginByOnClickActivity.class).setup();
        assertEquals(UserAuthAcitity.class.getName(), next());
        // The stored token stays empty, so reaching the check screen does not sign the user in.
        assertEquals("", DataStoreUtil.getAccessToken(app()));
    }
}

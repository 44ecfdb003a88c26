/*
 * Robolectric tests for fingerprint sign-in as reached from the splash screen.
 * fingerprintLoginTurnedOn signs a user in and leaves the saved state an earlier enable would:
 * welcome page hidden, a random password on the device, the unlock flag, and a snapshot of the
 * enrolled fingerprints. It also sets the server's copy of that random password, so a mismatch
 * makes the device's copy stale. device configures the fingerprint shadow and a secure keyguard.
 * fromSplash checks that the splash routed to the fingerprint screen, then runs the main looper
 * for half a second. Sensor matches are delivered by calling onAuthenticationSucceeded directly.
 */
package com.pelmeria.newsroom.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.finger.constants.Constants;
import com.pelmeria.newsroom.common.finger.utils.FingerprintUtil;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginActivityTest extends JobTestSupport {

    /** zhangwei signed in earlier and turned fingerprint login on (as MineActivity leaves it). */
    private static void fingerprintLoginTurnedOn(String serverRndPassword) throws Exception {
        signIn("zhangwei", "Passw0rd!");
        DataStoreUtil.setHideWelcomePage(app());
        // Only users[0] gets the given rndPassword, while the device always keeps rnd-1001, so any
        // other argument makes the two disagree.
        NewsroomServer.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("rndPassword", serverRndPassword);
        DataStoreUtil.setUserRndPsd(app(), "rnd-1001");
        DataStoreUtil.saveFingerUnlockFlag(app(), true);
        // The fingerprint snapshot is taken from the device as configured at this moment, so
        // device must be called before this helper for a later change in finger count to be
        // noticed.
        SPUtil.getInstance().putString(Constants.SP_LOCAL_FINGERPRINT_INFO, FingerprintUtil.getFingerprintInfoString(app()));
    }

    /** A phone with a fingerprint sensor, a screen lock and the given number of enrolled fingers. */
    private static void device(boolean sensor, int fingers) {
        ShadowFingerprintManager manager = Shadow.extract(app().getSystemService(FingerprintManager.class));
        manager.setIsHardwareDetected(sensor);
        manager.setDefaultFingerprints(fingers);
        // The keyguard is made secure in every call; only the sensor flag and the finger count
        // vary between calls.
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    private static FingerprintLoginActivity fromSplash() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(FingerprintLoginActivity.class.getName(), next.getComponent().getClassName());
        FingerprintLoginActivity screen = Robolectric.buildActivity(FingerprintLoginActivity.class, next).setup().get();
        // Half a second of main-looper time lets work the screen posts after setup run before the
        // caller asserts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return screen;
    }

    @Test
    public void matchedFingerprintSignsInWithTheStoredRandomPassword() throws Exception {
        device(true, 1);
        fingerprintLoginTurnedOn("rnd-1001");
        String oldToken = DataStoreUtil.getAccessToken(app());
        FingerprintLoginActivity screen = fromSplash();
        assertTrue(show("fingerprint", screen.getWindow().getDecorView()).contains("张伟"));

        // The sensor's match, as FingerprintHelper reports it.
        screen.onAuthenticationSucceeded("");
        Intent home = nextStarted();
        assertEquals(TabViewsActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNotEquals(oldToken, DataStoreUtil.getAccessToken(app()));
    }

    @Test
    public void withoutSensorOrWithStaleSecretsTheUserFallsBackToOtherLogins() throws Exception {
        // Without sensor hardware the splash skips the fingerprint screen and opens one-tap login,
        // even with the unlock flag on.
        device(false, 1);
        fingerprintLoginTurnedOn("rnd-other");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginByOnClickActivity.class.getName(), nextStarted().getComponent().getClassName());

        device(true, 1);
        FingerprintLoginActivity screen = fromSplash();
        // The server holds rnd-other while the device holds rnd-1001, so the match is refused with
        // a toast and the screen stays open.
        screen.onAuthenticationSucceeded("");
        assertEquals("指纹登录已失效，请使用密码登录", await(ShadowToast::getTextOfLatestToast));
        assertFalse(screen.isFinishing());

        // The switch label under the name offers the same other logins as 更多.
        screen.findViewById(R.id.switch_login_name).performClick();
        // Both entry points open a sheet with the same title and password item; the sheet from the
        // more link also lists two further logins, checked by prefix in display order.
        assertTrue(show("switch", ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("切换登录方式 | 用户名密码登录"));
        screen.findViewById(R.id.tv_fingerprint_login_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(show("more", sheet.getWindow().getDecorView()).startsWith("切换登录方式 | 用户名密码登录 | 本机号码登录 | 短信验证码登录"));
        ((ViewGroup) sheet.findViewById(R.id.content)).getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A finger enrolled since fingerprint login was turned on: it is switched off.
        device(true, 2);
        screen = fromSplash();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains(app().getString(R.string.fingerprintChangeTip)));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_fingerprint_login).getVisibility());
        tip.findViewById(R.id.tv_confirm).performClick();
        assertFalse(DataStoreUtil.getFingerUnlockFlag(app()));
    }
}

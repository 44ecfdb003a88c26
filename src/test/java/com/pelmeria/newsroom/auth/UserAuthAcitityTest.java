/*
 * Robolectric tests for the real-person check shown when sign-in finds no certificate on the
 * device. checkAsked signs in and opens the check screen from the Intent that sign-in started.
 * scan clears the double-tap guard, types an ID number and starts the face scan, whose outcome
 * follows the static RPSDK.result. The After method puts that static back to not passed. Covered:
 * a pass that stores the license and token and opens home after a countdown, and failures from a
 * short ID, a wrong ID and a denied camera, plus the link to manual review.
 */
package com.pelmeria.newsroom.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import com.alibaba.security.rp.RPSDK;
import com.luck.picture.lib.tools.DoubleUtils;

@RunWith(RobolectricTestRunner.class)
public class UserAuthAcitityTest extends JobTestSupport {

    /**
     * An 18-character ID number; the tests also use a 10-character prefix, refused before any
     * scan, and a value differing only in the last digit, which fails even when the face check
     * passes.
     */
    private static final String ID_CARD = "110101199003074512";

    /** wangfang signs in on a device without her certificate: the app asks for the real-person check. */
    private static UserAuthAcitity checkAsked() throws InterruptedException {
        grantAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputName)).setText("wangfang");
        ((EditText) login.findViewById(R.id.inputPassword)).setText("Vide0!fang");
        login.findViewById(R.id.loginBtn).performClick();
        Intent next = nextStarted();
        // Asserting the target first makes a sign-in that routed elsewhere fail here, rather than
        // later on a screen that was never meant to open.
        assertEquals(UserAuthAcitity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserAuthAcitity.class, next).setup().get();
    }

    private static void scan(UserAuthAcitity screen, String idCard) {
        // The double-tap guard reads the wall clock; the user's taps are seconds apart.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        ((EditText) screen.findViewById(R.id.et_id_number)).setText(idCard);
        screen.findViewById(R.id.btn_start_scan_face).performClick();
    }

    @After
    public void faceCheckNotPassedAgain() {
        // RPSDK.result is static, so a pass set in one test would carry into the next without this
        // reset.
        RPSDK.result = RPSDK.AUDIT.AUDIT_NOT;
    }

    @Test
    public void aPassedFaceCheckStoresTheCertificateAndOpensHome() throws Exception {
        UserAuthAcitity screen = checkAsked();
        // No access token is stored while the check is pending; it appears only after the check
        // passes.
        assertEquals("", DataStoreUtil.getAccessToken(app()));
        RPSDK.result = RPSDK.AUDIT.AUDIT_PASS;
        scan(screen, ID_CARD);
        View success = screen.findViewById(R.id.ll_face_success);
        await(() -> success.getVisibility() == View.VISIBLE);
        // The license the server holds for this user must equal the one saved under
        // face_auth_license on the device.
        String license = NewsroomServer.state().getAsJsonArray("users").get(2).getAsJsonObject().get("license").getAsString();
        assertEquals(license, SPUtil.getInstance().getString("face_auth_license", ""));
        assertTrue(DataStoreUtil.getAccessToken(app()).length() > 0);

        // After 2 s the button label shows 2 s left, and after 2 s more home is started and the
        // screen finishes, so the countdown runs about 4 s in all.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("点击进入(2s)", ((TextView) screen.findViewById(R.id.btn_next)).getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(TabViewsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // With the certificate on the device, the next sign-in goes straight home.
        signIn("wangfang", "Vide0!fang");
    }

    @Test
    public void theCheckFailsWithoutAPassOrTheRightIdAndOffersManualReview() throws Exception {
        UserAuthAcitity screen = checkAsked();
        TextView status = screen.findViewById(R.id.tv_auth_failure);
        // A 10-character ID is refused with a toast asking to complete the details, before any
        // scan starts.
        scan(screen, "1101011990");
        assertEquals("请完善个人信息", ShadowToast.getTextOfLatestToast());

        // RPSDK.result is still not passed, so the correct ID gets the failure status and the
        // failure tip under it.
        scan(screen, ID_CARD);
        String failed = app().getString(R.string.auth_failure);
        await(() -> failed.equals(status.getText().toString()));
        assertEquals(app().getString(R.string.auth_failure_tip), ((TextView) screen.findViewById(R.id.tv_bottom_tip)).getText().toString());

        RPSDK.result = RPSDK.AUDIT.AUDIT_PASS;
        // Clearing the status makes the next await see a fresh failure text, not the one left by
        // the previous scan.
        status.setText("");
        // A pass from the SDK is not enough: this ID differs from ID_CARD only in its last digit,
        // the check still fails and the success panel stays hidden.
        scan(screen, "110101199003074513");
        await(() -> failed.equals(status.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_face_success).getVisibility());

        // With the camera denied, a scan requests the CAMERA permission instead of scanning.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        scan(screen, ID_CARD);
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        screen.findViewById(R.id.btn_call_service).performClick();
        assertEquals(ManualAuthActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

/*
 * Checks deleting the device's digital certificate from the Mine screen. A licence value is put in
 * shared preferences, the user signs in and opens the certificate screen, and the delete button
 * shows a DeleteCertificateDialog. Cancelling closes the dialog and keeps the value. Confirming
 * clears the value, starts the one-click login screen with FLAG_ACTIVITY_CLEAR_TASK and finishes
 * the certificate screen.
 */
package com.pelmeria.newsroom.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.dialog.DeleteCertificateDialog;
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity;
import com.pelmeria.newsroom.setting.activity.MineActivity;
import com.pelmeria.newsroom.setting.activity.MineActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigitalCertificateActivityTest extends JobTestSupport {

    @Test
    public void deletingTheCertificateSendsTheUserBackToLogin() throws Exception {
        // The device holds wangfang's certificate from an earlier real-person check.
        SPUtil.getInstance().putString("face_auth_license", "LIC-7D1C0E52");
        MineActivity mine = MineActivityTest.mine("wangfang", "Vide0!fang");
        // The certificate screen is started from the intent that the Mine screen's certificate
        // entry yields, as a user would reach it.
        DigitalCertificateActivity screen = Robolectric.buildActivity(DigitalCertificateActivity.class,
                MineActivityTest.open(mine, R.id.digtalCertificate)).setup().get();
        screen.findViewById(R.id.btn_del).performClick();
        // The dialog is found by its class name used as the fragment tag, and it is awaited
        // because the fragment transaction runs on the main looper.
        DialogFragment dialog = await(() -> (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(DeleteCertificateDialog.class.getName()));
        assertTrue(show("delete", dialog.getDialog().getWindow().getDecorView()).startsWith("删除数字证书后需要重新登录"));
        dialog.getDialog().findViewById(R.id.tv_cancel).performClick();
        // Waits until the dialog fragment is removed before checking that the licence is
        // untouched.
        await(() -> !dialog.isAdded());
        assertEquals("LIC-7D1C0E52", SPUtil.getInstance().getString("face_auth_license", ""));

        screen.findViewById(R.id.btn_del).performClick();
        DialogFragment again = await(() -> (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(DeleteCertificateDialog.class.getName()));
        again.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming clears the stored licence at once, before the login screen starts.
        assertEquals("", SPUtil.getInstance().getString("face_auth_license", ""));
        Intent login = nextStarted();
        assertEquals(LoginByOnClickActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK makes the login screen start on a cleared task, so back cannot return to the
        // signed-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }
}

/*
 * A Robolectric test of a first start with every permission granted. The splash shows the consent
 * dialog, confirming it starts one-tap login, and that screen in turn starts password login, whose
 * page must show the forgotten-password text. Each screen is built from the Intent the previous
 * one started.
 */
package com.pelmeria.newsroom.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobTestSupport {

    @Test
    public void firstStartAsksConsentThenFallsBackToPasswordLogin() throws Exception {
        grantAll();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The dialog is looked up by fragment tag inside await, and the fragment it yields is used
        // for the checks below.
        DialogFragment privacy = await(() -> (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("PrivacyActDialogFragment"));
        // The splash text is shown but not asserted; only the dialog and login page texts are
        // checked.
        show("splash", splash.getWindow().getDecorView());
        assertTrue(show("privacy", privacy.getDialog().getWindow().getDecorView()).contains("隐私政策"));
        privacy.getDialog().findViewById(R.id.tv_confirm).performClick();

        Intent oneTap = nextStarted();
        assertEquals(LoginByOnClickActivity.class.getName(), oneTap.getComponent().getClassName());
        // The one-tap screen is set up but not kept; its setup alone starts password login, which
        // nextStarted then picks up.
        Robolectric.buildActivity(LoginByOnClickActivity.class, oneTap).setup();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(show("login", loginScreen.getWindow().getDecorView()).contains("忘记密码"));
    }
}

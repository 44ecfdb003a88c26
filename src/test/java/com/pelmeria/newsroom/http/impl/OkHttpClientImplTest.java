/*
 * Checks how an expired token is handled when the main tab screen starts. After the stored token
 * is replaced, the screen's first request must raise a toast and start the login screen in a new
 * task. It must also set the message-notification flag, clear the open-message flag and leave the
 * tab bar empty.
 */
package com.pelmeria.newsroom.http.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientImplTest extends JobTestSupport {

    @Test
    public void expiredTokenSendsTheUserBackToLogin() throws Exception {
        Intent home = signIn("zhangwei", "Passw0rd!");
        // Overwrites the token from sign-in, so the server rejects the next request.
        DataStoreUtil.saveTokenInfo(app(), "expired-token", "");
        // Set beforehand, so the test can see the expiry handling clear it.
        Constant.OPEN_MSG = true;
        try {
            TabViewsActivity tabs = Robolectric.buildActivity(TabViewsActivity.class, home).setup().get();
            assertEquals("Token失效请重新登录", await(ShadowToast::getTextOfLatestToast));
            Intent login = nextStarted();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // Message polling stops, and the messages open once the user is back in.
            assertTrue(Constant.MSG_NOTIFICATION);
            assertFalse(Constant.OPEN_MSG);
            // No tabs are built, because the request for the views failed.
            assertEquals(0, ((ViewGroup) tabs.findViewById(R.id.bottombar)).getChildCount());
        } finally {
            // Both flags are static, so finally resets them for later tests even when an assertion
            // fails.
            Constant.OPEN_MSG = Constant.MSG_NOTIFICATION = false;
        }
    }
}

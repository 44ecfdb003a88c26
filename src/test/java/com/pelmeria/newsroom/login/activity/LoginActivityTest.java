package com.pelmeria.newsroom.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends JobTestSupport {

    @Test
    public void passwordLoginOpensTheHomeScreenWithTheUsersViews() throws Exception {
        Intent home = signIn("zhangwei", "Passw0rd!");
        assertEquals("u1001", DataStoreUtil.getUserId(app()));
        TabViewsActivity tabs = Robolectric.buildActivity(TabViewsActivity.class, home).setup().get();
        String seen = await(() -> {
            String t = texts(tabs.getWindow().getDecorView());
            return t.isEmpty() ? null : t;
        });
        show("home", tabs.getWindow().getDecorView());
        assertTrue(seen.length() > 0);
    }
}

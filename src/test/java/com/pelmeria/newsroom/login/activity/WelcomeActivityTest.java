/*
 * Checks the welcome guide. Of its four pages, the enter button shows on the last one and not on
 * the one before it. Both that button and the skip text start the login screen, and the button
 * also finishes the guide.
 */
package com.pelmeria.newsroom.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends JobTestSupport {

    @Test
    public void theLastGuidePageLeadsToLogin() throws Exception {
        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager);
        View come = guide.findViewById(R.id.bt_come);
        // Index 3 is the last of the four pages, so index 2 is the nearest page that must still
        // hide the button.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        assertEquals(View.GONE, come.getVisibility());
        pages.setCurrentItem(3);
        assertEquals(View.VISIBLE, come.getVisibility());
        come.performClick();
        assertEquals(LoginByOnClickActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A fresh guide is built so that the skip text is tested from its first page, without ever
        // reaching the button.
        guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        guide.findViewById(R.id.tv_jump).performClick();
        assertEquals(LoginByOnClickActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

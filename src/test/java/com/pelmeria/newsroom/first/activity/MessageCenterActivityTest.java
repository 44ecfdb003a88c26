/*
 * Signs in, opens the message center and waits for the story category to appear. It then checks
 * the unread marks, that clicking a category hides its mark at once and starts the message list,
 * and that the list holds only that category's messages.
 */
package com.pelmeria.newsroom.first.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest extends JobTestSupport {

    @Test
    public void categoriesShowTheirUnreadMarksAndOpenTheirMessages() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        Activity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        View story = center.findViewById(R.id.story_dynamics_layout);
        await(() -> story.getVisibility() == View.VISIBLE);
        assertEquals("消息中心 | 报题消息 | ● | 稿件消息 | ● | 系统消息", show("center", center.getWindow().getDecorView()));

        story.performClick();
        // The mark is hidden during the click itself, before the next screen is even built.
        assertEquals(View.GONE, center.findViewById(R.id.story_msg_mark).getVisibility());
        Intent list = nextStarted();
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());
        Activity messages = Robolectric.buildActivity(MessageListActivity.class, list).setup().get();
        String seen = await(() -> {
            String t = texts(messages.getWindow().getDecorView());
            return t.contains("稿件被退回") ? t : null;
        });
        // The excluded item belongs to the system category, which shows the list is filtered by
        // the category clicked.
        assertTrue(seen.contains("稿件已签发") && !seen.contains("系统维护通知"));
    }
}

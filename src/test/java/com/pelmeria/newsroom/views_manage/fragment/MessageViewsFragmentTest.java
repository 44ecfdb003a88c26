/*
 * A Robolectric test that signs in, opens IMMsgListActivity and checks its message categories:
 * their order, which ones show the unread mark, and which extras a tapped row passes to
 * MessageListActivity.
 */
package com.pelmeria.newsroom.views_manage.fragment;

import static com.pelmeria.newsroom.views_manage.Tap.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.first.activity.IMMsgListActivity;
import com.pelmeria.newsroom.first.activity.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageViewsFragmentTest extends JobTestSupport {

    @Test
    public void categoriesMarkUnreadOnesAndOpenTheirMessages() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        IMMsgListActivity screen = Robolectric.buildActivity(IMMsgListActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        await(() -> find(root, "系统消息"));
        assertTrue(show("message views", root).contains("报题消息 | 稿件消息 | 系统消息"));
        // The mark is looked up from the parent of the view that find returns for the category
        // name. It must be visible for 稿件消息 and gone for 系统消息.
        assertEquals(View.VISIBLE, ((View) find(root, "稿件消息").getParent()).findViewById(R.id.msg_mark).getVisibility());
        assertEquals(View.GONE, ((View) find(root, "系统消息").getParent()).findViewById(R.id.msg_mark).getVisibility());

        ((ListView) root.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        Intent messages = nextStarted();
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("draft", messages.getStringExtra(Constant.MSG_TYPE_KEY));
        assertEquals("稿件消息", messages.getStringExtra(Constant.MSG_TYPE_TITLE));
    }
}

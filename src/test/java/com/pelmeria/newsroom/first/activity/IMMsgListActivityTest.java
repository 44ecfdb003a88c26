/*
 * Opens the message list screen as a signed-in user and waits for its categories to render. It
 * then checks the unread mark on each row, and that clicking a row starts the message list for
 * that category, titled with its name and showing either its items or an empty view. A second test
 * checks that the contact button launches the contacts screen.
 */
package com.pelmeria.newsroom.first.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.ContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMMsgListActivityTest extends JobTestSupport {

    /**
     * Waits for the last category label, so callers get a fully bound list; a user must already be
     * signed in before this is called.
     */
    private static Activity open() throws InterruptedException {
        Activity a = Robolectric.buildActivity(IMMsgListActivity.class).setup().get();
        await(() -> texts(a.getWindow().getDecorView()).contains("系统消息"));
        return a;
    }

    @Test
    public void categoryOpensItsMessagesUnderItsName() throws Exception {
        signIn("lina", "Edit0r#22");
        Activity a = open();
        assertEquals("消息 | 报题消息 | 稿件消息 | 系统消息", show("im", a.getWindow().getDecorView()));
        ListView list = a.findViewById(R.id.listView);
        // For this account only the first row carries an unread mark.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.msg_mark).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.msg_mark).getVisibility());

        // performItemClick with a null view drives the list's item listener by position; the
        // intent it starts is then built into the next screen.
        list.performItemClick(null, 0, 0);
        Activity topic = Robolectric.buildActivity(MessageListActivity.class, nextStarted()).setup().get();
        assertEquals("报题消息", ((TextView) topic.findViewById(R.id.topbar_title)).getText().toString());
        await(() -> texts(topic.getWindow().getDecorView()).contains("张伟提交了报题《老城区更新项目进展》。"));

        list.performItemClick(null, 1, 0);
        Activity drafts = Robolectric.buildActivity(MessageListActivity.class, nextStarted()).setup().get();
        View empty = drafts.findViewById(R.id.no_data_layout);
        // This category has no messages for this user, so the empty layout appearing is the sign
        // that loading finished.
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void contactButtonOpensTheContacts() throws Exception {
        signIn("lina", "Edit0r#22");
        open().findViewById(R.id.iv_contact).performClick();
        Intent contacts = nextStarted();
        assertEquals(ContactActivity.class.getName(), contacts.getComponent().getClassName());
    }
}

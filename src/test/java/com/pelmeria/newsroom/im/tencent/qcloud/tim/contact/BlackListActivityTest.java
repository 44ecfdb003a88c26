/*
 * Seeds the contact list view's static BLACK_LIST with one contact, opens the blacklist screen and
 * waits until the list shows a row before checking the screen text. It then clicks that row and
 * expects the friend profile screen to start with the contact's id in a serialized ChatInfo.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest extends JobTestSupport {

    @Test
    public void blacklistEntryOpensThatContactsProfile() throws Exception {
        // Cleared first because the list is static, and other tests may leave entries behind.
        ContactListView.BLACK_LIST.clear();
        ContactListView.BLACK_LIST.add(new ContactItemBean("chenjie"));
        Activity a = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.black_list);
        assertEquals("< | 黑名单 | chenjie", await(() -> list.getChildCount() > 0 ? show("blacklist", a.getWindow().getDecorView()) : null));
        // Passes the laid-out row as the clicked view for the item listener.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = nextStarted();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("chenjie", ((ChatInfo) profile.getSerializableExtra("content")).getId());
    }
}

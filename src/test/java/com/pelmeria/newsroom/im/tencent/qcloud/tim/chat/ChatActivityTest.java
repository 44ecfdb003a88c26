/*
 * Exercises the chat screen against the chat layout's static MESSAGES map, keyed by chat id. The
 * first test opens a chat with a forwarded message in the intent. It checks the message is sent
 * only once across pause and resume, that the title bar and the avatar lead to profiles, and that
 * the long-press menu deletes the message. The second test types two messages and checks that each
 * send clears the input and that a send with empty input adds nothing. MESSAGES is cleared at the
 * start of each test because it outlives any one activity.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.FriendProfileActivity;
import com.pelmeria.newsroom.views_manage.Tap;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends JobTestSupport {

    @Test
    public void forwardedMessageIsSentOnceAndTheChatLeadsToProfiles() throws Exception {
        ChatLayout.MESSAGES.clear();
        ChatInfo lina = new ChatInfo();
        lina.setId("lina");
        lina.setChatName("李娜");
        // The forwarded message travels as the msg_key extra next to the chat info.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app(), ChatActivity.class).putExtra("chatInfo", lina)
                        .putExtra("msg_key", new MessageInfo("zhangwei", "请审阅《城市更新项目启动》"))).setup();
        // Pause and resume run the resume path again, and the count of one below shows the forward
        // is not sent twice.
        controller.pause().resume();
        ChatLayout chat = controller.get().findViewById(R.id.chat_layout);
        String seen = await(() -> {
            String t = texts(chat);
            return t.contains("请审阅") ? t : null;
        });
        assertEquals("< | 李娜 | zhangwei： | 请审阅《城市更新项目启动》 | 发送", seen);
        assertEquals(1, ChatLayout.MESSAGES.get("lina").size());

        // The right group of the title bar opens the chat partner's profile, passed as a
        // serialized ChatInfo.
        chat.getTitleBar().getRightGroup().performClick();
        Intent profile = nextStarted();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("lina", ((ChatInfo) profile.getSerializableExtra("content")).getId());
        // In the first message row, child 0 opens the sender's profile and child 1 carries the
        // long-press menu, as the clicks below rely on.
        ViewGroup row = (ViewGroup) chat.getMessageLayout().getChildAt(0);
        row.getChildAt(0).performClick();
        assertEquals("zhangwei", ((ChatInfo) nextStarted().getSerializableExtra("content")).getId());

        row.getChildAt(1).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("删除", menu.getMenu().getItem(0).getTitle().toString());
        // The menu listener is called directly with the first item, the only one checked.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertTrue(ChatLayout.MESSAGES.get("lina").isEmpty());
    }

    @Test
    public void typedMessagesAreSentAsTheUserAndAnEmptyOneIsNot() throws Exception {
        ChatLayout.MESSAGES.clear();
        signIn("zhangwei", "Passw0rd!");
        ChatInfo lina = new ChatInfo();
        lina.setId("lina");
        lina.setChatName("李娜");
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app(), ChatActivity.class).putExtra("chatInfo", lina)).setup().get();
        ChatLayout chat = await(() -> screen.findViewById(R.id.chat_layout));
        View send = await(() -> Tap.find(chat, "发送"));
        // The input field is taken as the first child of the send button's parent.
        EditText input = (EditText) ((ViewGroup) send.getParent()).getChildAt(0);
        input.setText("稿件已修改");
        send.performClick();
        input.setText("请再看一遍");
        send.performClick();
        assertEquals("", input.getText().toString());
        // A third click while the input is empty after the previous send; the count of two below
        // proves it sent nothing.
        send.performClick();

        assertEquals(2, ChatLayout.MESSAGES.get("lina").size());
        assertEquals("< | 李娜 | zhangwei： | 稿件已修改 | zhangwei： | 请再看一遍 | 发送", await(() -> {
            String t = texts(chat);
            return t.contains("请再看一遍") ? t : null;
        }));
    }
}

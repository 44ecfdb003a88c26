/*
 * Opens the friend profile screen with a ChatInfo that carries only an id and waits for the
 * server's profile to fill the fields. It checks the rendered text, then checks that the
 * send-message button starts a chat whose ChatInfo holds both the id and the name loaded from the
 * server.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendProfileActivityTest extends JobTestSupport {

    /**
     * Only the id is set, so every other value shown must come from the server.
     */
    private static Activity open(String id) {
        ChatInfo info = new ChatInfo();
        info.setId(id);
        return Robolectric.buildActivity(FriendProfileActivity.class,
                new Intent(app(), FriendProfileActivity.class).putExtra("content", info)).setup().get();
    }

    @Test
    public void profileFromTheServerLeadsToAChat() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        Activity a = open("chenjie");
        // A non-empty email field is taken as the sign that the profile request has finished.
        await(() -> ((TextView) a.findViewById(R.id.tv_user_email)).getText().length() > 0);
        assertEquals("个人资料 | 姓名 | 陈杰 | 部门 | 社会新闻部 | 电话 | 13800000004 | 邮箱 | chenjie@newsroom.example | 发消息",
                show("friend", a.getWindow().getDecorView()));
        a.findViewById(R.id.tv_send_message).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("chenjie", info.getId());
        // The chat name comes from the fetched profile, since the intent that opened the profile
        // carried none.
        assertEquals("陈杰", info.getChatName());
    }
}

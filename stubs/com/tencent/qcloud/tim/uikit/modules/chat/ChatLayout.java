// Stand-in for TUIKit's ChatLayout: a title bar over the message list of one conversation, and under it
// a text field with a 发送 button that sends the typed text as the signed-in user (the username the app
// stored at login). Sent messages go to no IM server; they are kept in memory in MESSAGES, by conversation id.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatLayout extends LinearLayout {
    public static final Map<String, List<MessageInfo>> MESSAGES = new HashMap<>();
    private TitleBarLayout titleBar;
    private MessageLayout messageLayout;
    private List<MessageInfo> messages;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        removeAllViews();
        titleBar = new TitleBarLayout(getContext(), null);
        messageLayout = new MessageLayout(getContext());
        addView(titleBar);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(getContext());
        EditText input = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty()) return;
            sendMessage(new MessageInfo(DataStoreUtil.getUsername(getContext()), text), false);
            input.setText("");
        });
        inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        addView(inputBar);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        titleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        messages = MESSAGES.get(chatInfo.getId());
        if (messages == null) MESSAGES.put(chatInfo.getId(), messages = new ArrayList<>());
        messageLayout.setMessages(messages);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        messages.add(msg);
        messageLayout.setMessages(messages);
    }

    public void exitChat() {
        messages = null;
    }
}

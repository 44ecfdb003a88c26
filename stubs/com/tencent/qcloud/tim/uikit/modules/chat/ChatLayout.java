// Stand-in for TUIKit's ChatLayout: a title bar over the message list of one conversation. Sent
// messages go to no IM server; they are kept in memory in MESSAGES, by conversation id.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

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

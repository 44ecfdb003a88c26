package com.pelmeria.newsroom.im.tencent.qcloud.tim.helper;

import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.chat.ChatFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * The app's additions to the chat panel of a ChatFragment.
 */
public class ChatLayoutHelper {
    private final ChatFragment fragment;

    public ChatLayoutHelper(ChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A file chosen for the chat (delivered to the fragment as GET_FILE_PATH_SUCCESS) is sent into
     * this conversation as a message from the signed-in user.
     */
    public void customizeChatLayout(final ChatLayout layout) {
        fragment.setCallback(new ChatFragment.CallBack() {
            @Override
            public void onSuccess(String filePath) {
                layout.sendMessage(new MessageInfo(DataStoreUtil.getUsername(fragment.getContext()), filePath), false);
            }
        });
    }
}

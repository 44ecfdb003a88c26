/*
 * Shows one conversation in a chat panel, sets it up when the fragment resumes, and sends a
 * message passed in by the caller. onCreateView only inflates the layout. onResume reads the
 * ChatInfo and an optional MessageInfo from the arguments, runs initView and the layout helper,
 * then sends the message once. In the panel, the title bar's back button finishes the host
 * activity. For C2C chats the right button opens FriendProfileActivity, and so does tapping a
 * sender avatar in any chat. Audio stops on pause, the chat is exited on destroy, and a file path
 * returned under GET_FILE_PATH_SUCCESS goes to the registered CallBack.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.IMApplication;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.FriendProfileActivity;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.helper.ChatLayoutHelper;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatFragment extends BaseFragment {

    /**
     * Request code checked in onActivityResult; only results under this code are forwarded to
     * mCallback.
     */
    public static final int GET_FILE_PATH_SUCCESS = 1;
    private View mBaseView;
    private ChatLayout mChatLayout;
    private CallBack mCallback;
    private TitleBarLayout mTitleBar;
    private ChatInfo mChatInfo;
    /**
     * Message read from the arguments under "msg_key"; it is sent once and then removed from the
     * bundle.
     */
    private MessageInfo msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBaseView =  inflater.inflate(R.layout.chat_fragment, container, false);
        return mBaseView;
    }

    /**
     * Needs mChatInfo to be set first, because it is passed to the panel and its type decides the
     * right-button action; onResume calls this only after its null check.
     */
    private void initView() {
        // 从布局文件中获取聊天面板组件
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化
        mChatLayout.initDefault();
        // 传入聊天信息
        mChatLayout.setChatInfo(mChatInfo);
        // 获取单聊面板的标题栏
        mTitleBar = mChatLayout.getTitleBar();
        // 单聊面板标题栏返回按钮点击事件，这里直接退出
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Only single chats get a right-button action; other conversation types keep the panel's
        // default.
        if (mChatInfo.getType() == TIMConversationType.C2C) {
            // 单聊面板标题栏右侧按钮的点击事件，这里进入对方的资料页面
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IMApplication.instance(), FriendProfileActivity.class);
                    // The intent is started from the application context, not an activity, and
                    // Android requires NEW_TASK for that.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("content", mChatInfo);
                    IMApplication.instance().startActivity(intent);
                }
            });
        }

        // 单聊页面消息布局的监听
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // 消息气泡的长按事件，弹出PopMenu
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // A click without a message has no sender to show, so it is ignored.
                if (null == messageInfo){
                    return;
                }
                // Only the sender id is filled in; FriendProfileActivity fetches the rest of the
                // profile by that id.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(messageInfo.getFromUser());
                Intent intent = new Intent(IMApplication.instance(), FriendProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content", chatInfo);
                IMApplication.instance().startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = getArguments();
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        // Without chat info the panel is never wired and mChatLayout stays null, which onDestroy
        // checks for.
        if (mChatInfo == null) {
            return;
        }
        msg = (MessageInfo) bundle.getParcelable("msg_key");
        initView();
        // Runs after initView because it needs mChatLayout to be assigned.
        new ChatLayoutHelper(this).customizeChatLayout(mChatLayout);
        // 自动发送传入的消息
        if(msg != null){
            mChatLayout.sendMessage(msg, false);
            // Sent once: a later resume must not send it again.
            bundle.remove("msg_key");

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing once the chat leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mChatLayout!=null) {
            mChatLayout.exitChat();
        }

    }

    /**
     * A file path that arrives before a callback is set is dropped, so set this before starting
     * the file picker.
     */
    public void setCallback(CallBack callback){
        this.mCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_FILE_PATH_SUCCESS){
            // The path is forwarded only when the callback, the result intent and the "filePath"
            // extra are all present.
            if (mCallback != null && data != null && data.getStringExtra("filePath") != null){
                mCallback.onSuccess(data.getStringExtra("filePath"));
            }
        }
    }

    public interface CallBack{
        void onSuccess(String filePath);
    }
}

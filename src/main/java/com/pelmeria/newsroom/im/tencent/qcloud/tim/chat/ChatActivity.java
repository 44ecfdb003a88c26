package com.pelmeria.newsroom.im.tencent.qcloud.tim.chat;

import android.os.Bundle;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.BaseActivity;

/**
 * Chat screen: hosts a ChatFragment that gets this intent's extras ("chatInfo" and the optional
 * forwarded "msg_key") as its arguments.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }
}

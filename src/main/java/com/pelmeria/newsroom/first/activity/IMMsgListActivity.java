/*
 * Hosts the message list fragment in R.id.content, and the contact icon opens ContactActivity.
 * forward starts the screen with a plain intent that carries no extras.
 */
package com.pelmeria.newsroom.first.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.NewBaseActivity;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.ContactActivity;
import com.pelmeria.newsroom.views_manage.fragment.MessageViewsFragment;

/**
 * IM 消息列表
 */
public class IMMsgListActivity extends NewBaseActivity {
    public static void forward(Context context) {
        Intent intent = new Intent(context, IMMsgListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_im_msg_list;
    }

    @Override
    protected void initClickEvent() {
        super.initClickEvent();
        // Passing this routes the tap to onClick(int) with the view id.
        findViewById(R.id.iv_contact).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        MessageViewsFragment targetFragment = new MessageViewsFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, targetFragment, targetFragment.getClass().getName());
        // Commits even if the state has already been saved, so the fragment may be lost on restore
        // instead of the call throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onClick(int viewId) {
        // The base handler runs first, then only the contact id is handled here.
        super.onClick(viewId);
        if (viewId == R.id.iv_contact) {
            startActivity(new Intent(IMMsgListActivity.this, ContactActivity.class));
        }

    }
}

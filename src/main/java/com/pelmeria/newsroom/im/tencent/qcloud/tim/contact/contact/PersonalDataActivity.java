/*
 * Shows one contact's photo, name, department field, phone and email from the "entity" extra, and
 * starts a one-to-one chat with that contact. onCreate binds the views before initView reads the
 * extras and fills them. startConversation builds a C2C ChatInfo keyed by the user's username and
 * starts ChatActivity, forwarding the "msg_key" extra unchanged.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.BaseActivity;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.chat.ChatActivity;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.entity.ContactEntity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 用户个人信息界面
 */
public class PersonalDataActivity extends BaseActivity {
    /**
     * Read from the "entity" extra that ContactActivity puts there; startConversation reads it
     * again later.
     */
    private ContactEntity.Data.User user;

    @BindView(com.cns.cloudediting.R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_apartment)
    TextView tvUserApartment;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_email)
    TextView tvUserEmail;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;

    /**
     * Message passed through from the "msg_key" extra, possibly null.
     */
    private MessageInfo msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        StatusBarUtil.setStatusBarColorBlue(this);
        // Binding must come before initView, which writes into the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        user = (ContactEntity.Data.User) getIntent().getSerializableExtra("entity");
        msg = getIntent().getParcelableExtra("msg_key");
        // An empty or null photo URL falls back to a fixed default header image.
        if (TextUtils.isEmpty(user.getPhoto200())) {
            Glide.with(PersonalDataActivity.this).load("http://static.example/fileftp/default_header.jpg").into(civHeader);
        } else {
            Glide.with(PersonalDataActivity.this).load(user.getPhoto200()).into(civHeader);
        }

        tvUserName.setText(user.getTrueName());
        tvUserPhone.setText(user.getPhone());
        // The department TextView is filled from getDeptId.
        tvUserApartment.setText(user.getDeptId());
        tvUserEmail.setText(user.getEmail());
    }

    @OnClick({com.cns.cloudediting.R.id.ll_back, R.id.tv_send_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.cns.cloudediting.R.id.ll_back:
                finish();
                break;
            case R.id.tv_send_message:
                startConversation();
                break;
        }
    }

    private void startConversation() {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        // The username becomes the conversation id for the C2C chat, while the true name is only
        // the title.
        chatInfo.setId(user.getUsername());
        chatInfo.setChatName(user.getTrueName());

        // Started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required below.
        Intent chatIntent = new Intent(CCPApplication.getInstance(), ChatActivity.class);
        chatIntent.putExtra("msg_key", msg);
        chatIntent.putExtra("chatInfo", chatInfo);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CCPApplication.getInstance().startActivity(chatIntent);
    }
}

/*
 * Shows a contact's profile fetched from the server and offers a one-to-one chat with them.
 * onCreate binds the views with ButterKnife, reads the ChatInfo passed under "content", and
 * requests user info by its id. The JSON response is parsed into ChatUseEntity; its data fills the
 * avatar and text fields and is kept in chatUseEntityData. The send-message click builds a C2C
 * ChatInfo from that kept data and opens ChatActivity, so it does nothing until the request has
 * succeeded. A failed request changes nothing and leaves the fields empty.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact;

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
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.BaseActivity;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.IMApplication;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.chat.ChatActivity;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.entity.ChatUseEntity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.HashMap;

/**
 * 好友基本资料界面
 */
public class FriendProfileActivity extends BaseActivity {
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
	private ChatInfo chatInfo;
	/**
	 * Null until the request succeeds; startConversation checks it before building a chat.
	 */
	private ChatUseEntity.Data chatUseEntityData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_friend_profile_activity);
		StatusBarUtil.setStatusBarColorBlue(this);
		// Binding must follow setContentView so the annotated views exist, and must precede
		// getUserInfo, whose callback writes to them.
		ButterKnife.bind(this);
		Intent intent = getIntent();
		// Only the id of this ChatInfo is used, as the lookup key for the request.
		chatInfo = (ChatInfo) intent.getSerializableExtra("content");
		getUserInfo();
	}

	private void getUserInfo() {
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ChatUseEntity>() {
			@Override
			public ChatUseEntity onProcess(String response) {
				// Parses the raw response body into the ChatUseEntity that onSuccess receives.
				return GsonBuilderUtil.create().fromJson(response, ChatUseEntity.class);
			}

			@Override
			public void onSuccess(int statusCode, ChatUseEntity result) {
				// The response can arrive after the screen has closed; updating views then is
				// skipped.
				if (FriendProfileActivity.this.isFinishing() || FriendProfileActivity.this.isDestroyed()) {
					return;
				}
				chatUseEntityData = result.getData();
				// A null or empty photo URL falls back to a fixed default avatar image.
				if (TextUtils.isEmpty(chatUseEntityData.getPhoto200())) {
					Glide.with(FriendProfileActivity.this).load("http://static.example/avatar/default_header.jpg").into(civHeader);
				} else {
					Glide.with(FriendProfileActivity.this).load(chatUseEntityData.getPhoto200()).into(civHeader);
				}
				tvUserName.setText(chatUseEntityData.getTrueName());
				tvUserPhone.setText(chatUseEntityData.getPhone());
				// The department field shows the department id exactly as the server returns it.
				tvUserApartment.setText(chatUseEntityData.getDeptId());
				tvUserEmail.setText(chatUseEntityData.getEmail());
			}

			@Override
			public void onFailure(HttpClientException e) {

			}
		}).get(UrlUtil.getTopUrl(this) + getString(R.string.GET_CHAT_USER_INFO), CCPApplication.getInstance().getAuthHttpHeader(), new HashMap<String, Object>() {
			{
				// The only query parameter: the id of the incoming ChatInfo, sent as "username".
				put("username", chatInfo.getId());
			}
		});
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

	/**
	 * The chat target is taken from the server's data, not the incoming ChatInfo: the id is the
	 * returned username and the title is the returned true name.
	 */
	private void startConversation() {
		if (chatUseEntityData != null) {
			ChatInfo chatInfo = new ChatInfo();
			chatInfo.setType(TIMConversationType.C2C);
			chatInfo.setId(chatUseEntityData.getUsername());
			chatInfo.setChatName(chatUseEntityData.getTrueName());
			Intent intent = new Intent(IMApplication.instance(), ChatActivity.class);
			intent.putExtra("chatInfo", chatInfo);
			// Required because the activity is started from the application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IMApplication.instance().startActivity(intent);
		}
	}
}

/*
 * Lets the user change their password. onClick runs its checks in a fixed order: empty old
 * password, empty new password, empty confirmation, mismatch, then the strength rule. It shows the
 * first failing tip in a shared toast and moves focus to the relevant field. Only when every check
 * passes does sendHttp post the old and new passwords with the user id and access token. onProcess
 * parses the reply and onSuccess judges it, sending non-200 statuses and non-zero codes to
 * onFailure.
 */
package com.pelmeria.newsroom.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;

import java.util.HashMap;
import java.util.regex.Pattern;

public class MySettingChangePasswordActivity extends Activity implements
		View.OnClickListener {

	private EditText oldPasswordText;
	private EditText newPasswordText;
	private EditText newPasswordAgainText;

	private ImageView mBtnReturn;
	private Button submit;
	/**
	 * Holds this activity; set in initData and used by sendHttp to build the URL.
	 */
	private Activity aty;

	private String TAG = MySettingChangePasswordActivity.class.getName();
	/**
	 * One reused toast for every message on this screen, created in initData.
	 */
	private ToastShow toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_change_password_layout);
		initView();
		initData();
	}

	private void initView() {
		mBtnReturn = (ImageView) findViewById(R.id.back);
		mBtnReturn.setOnClickListener(this);

		submit = (Button) findViewById(R.id.my_setting_submit);
		submit.setOnClickListener(this);

		oldPasswordText = (EditText) findViewById(R.id.my_setting_original_password);
		// The text fields also report clicks here, but onClick's switch has no case for their ids.
		oldPasswordText.setOnClickListener(this);

		newPasswordText = (EditText) findViewById(R.id.my_setting_new_password);
		newPasswordText.setOnClickListener(this);

		newPasswordAgainText = (EditText) findViewById(R.id.my_setting_new_password_again);
		newPasswordAgainText.setOnClickListener(this);
	}

	private void initData() {
		StatusBarUtil.setStatusBarColorBlue(this);
		mBtnReturn.setVisibility(View.VISIBLE);
		submit.setVisibility(View.VISIBLE);
		aty = this;
		toast = new ToastShow(this);
	}

	/**
	 * True for 8 to 16 characters that are neither all letters nor all digits. For example,
	 * abcdefgh and 12345678 fail, abc12345 passes, and so does a run of symbols such as !!!!!!!!.
	 */
	public boolean isPassword(String password){
		String regex="^(?![a-zA-Z]+$)(?!\\d+$).{8,16}$";
		return Pattern.matches(regex, password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			onBackPressed();
			break;
		case R.id.my_setting_submit:
			String oldPassword = oldPasswordText.getText().toString();
			String newPassword = newPasswordText.getText().toString();
			String newPasswordAgain = newPasswordAgainText.getText().toString();
			if (TextUtils.isEmpty(oldPassword)) {
				toast.toastShow(getString(R.string.my_setting_input_original_password_tip));
				oldPasswordText.requestFocus();
			} else if (TextUtils.isEmpty((newPassword))) {
				toast.toastShow(getString(R.string.my_setting_input_new_password_tip));
				newPasswordText.requestFocus();
			} else if (TextUtils.isEmpty((newPasswordAgain))) {
				toast.toastShow(getString(R.string.my_setting_confirm_password));
				newPasswordAgainText.requestFocus();
			} else if (!newPassword.equals(newPasswordAgain)) {
				toast.toastShow(getString(R.string.my_setting_wrong_password));
				newPasswordText.requestFocus();
			} else if (!isPassword(newPassword)){
				toast.toastShow(getString(R.string.change_psw_tips));
			} else {
				// newPasswordAgain equals newPassword at this point, because the mismatch case was
				// handled above.
				sendHttp(oldPassword,newPasswordAgain);
			}
			break;
		}
	}


	void sendHttp(String oldPass,String newPass){

		String url = UrlUtil.getTopUrl(aty)+aty.getString(R.string.POST_USER_RESET_PSW);
		HashMap<String, Object> params = new HashMap<>();
		params.put("oldpassword",oldPass);
		params.put("password",newPass);
		params.put("id", DataStoreUtil.getUserId(this));
		params.put("source", "app");
		// The access token goes in the body as well as in the auth headers passed to post.
		params.put("access_token", DataStoreUtil.getAccessToken(this));

		HttpClientCallback<PeopleBaseRes> callback =new HttpClientCallback<PeopleBaseRes>() {

			@Override
			public void onFailure(HttpClientException e) {
				toast.toastShow("修改失败");

			}

			@Override
			public PeopleBaseRes onProcess(String response) {
				Log.i(TAG, "parseResponse: "+response);
				return GsonBuilderUtil.create().fromJson(response,PeopleBaseRes.class);
			}

			@Override
			public void onSuccess(int statusCode, PeopleBaseRes data) {
				if(statusCode==200){
					if(data.getCode()==0){
						toast.toastShow("修改成功");
					}else {
						// A non-zero code goes through onFailure, which shows only the generic
						// failure text; the server's message is placed in the exception but not
						// displayed.
						onFailure(new HttpClientException(data.getMsg()));
					}

				}else {
					onFailure(new HttpClientException(data.getMsg()));
				}
			}
		};
		HttpClientFactory.getInstance().getHttpClient(callback).post(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
	}

	/**
	 * Keeps one Toast and only changes its text, so a new message replaces the one on screen
	 * instead of queueing behind it.
	 */
	class ToastShow{
		private Context context;
		private Toast toast=null;

		public ToastShow(Context context) {
			this.context =  context;
		}

		public void toastShow(String str){
			if(toast == null){
				toast = Toast.makeText(context,str, Toast.LENGTH_LONG);
			}else{
				toast.setText(str);
			}
			toast.show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

}

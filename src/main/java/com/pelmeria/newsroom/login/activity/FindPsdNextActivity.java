/*
 * Completes password recovery by requesting an SMS verification code for the phone passed in by
 * the previous screen, then submitting that code with a new password. Both requests go through a
 * UserInfoLogin created in initData with this activity as its delegate. Answers arrive in
 * launchData, told apart by the tag constant, and failures arrive in launchDataError. A 60-second
 * TimeCount starts with each send request, locks the send control and shows the remaining seconds,
 * and is cancelled in onDestroy. A confirm response sets RESULT_OK and finishes, which lets the
 * calling screen close as well.
 */
package com.pelmeria.newsroom.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.logic.UserInfoLogin;

import java.util.HashMap;
import java.util.regex.Pattern;

public class FindPsdNextActivity extends Activity implements IListLaunch,
		View.OnClickListener{

	private EditText checkCode, newPsw;
	private TextView sendCheckcode;
	private UserInfoLogin mLogic = null;
	/**
	 * These defaults are overwritten in initData by the intent extras, which are null if the
	 * starting intent lacked them.
	 */
	private String username = "", phone = "";
	private TimeCount time;
	private static final String TAG = FindPsdNextActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_forget_psw_next);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.submitBtn)).setOnClickListener(this);
		sendCheckcode = (TextView) findViewById(R.id.send_checkcode);
		sendCheckcode.setOnClickListener(this);
		checkCode = (EditText)findViewById(R.id.checkcode_edit);
		newPsw = (EditText)findViewById(R.id.new_password_edit);
        // 60000 ms in total with 1000 ms ticks gives about one onTick per second; the timer is
        // only created here and is started on a send click.
        time = new TimeCount(60000, 1000);
	}

	private void initData() {
		StatusBarUtil.setStatusBarColorBlue(this);
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		phone = intent.getStringExtra("phone");
		// The delegate is set here, at creation, because launchData and launchDataError receive
		// the results of both the send and confirm requests.
		mLogic = new UserInfoLogin(this);
		mLogic.setDelegate(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submitBtn:
			hideSoftInput(view);
			// The request goes out only when check passes; code and password are trimmed, and
			// phone is the value taken from the intent.
			if(check()){
				HashMap<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("code", checkCode.getText().toString().trim());
				paramMap.put("phone", phone);
				paramMap.put("newPassword", newPsw.getText().toString().trim());
				paramMap.put("udid", "");
				mLogic.getFindSMSConfirm(paramMap);
			}
			break;
		case R.id.send_checkcode:
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("username", username);
			map.put("phone", phone);
			map.put("countryCode", "86");
			mLogic.getSendSMS(map);
            // The countdown starts as soon as the request is issued, before any reply arrives, so
            // the control turns unclickable from the first tick.
            time.start();
			break;
		default:
		}
	}

	private class TimeCount extends CountDownTimer {
		TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCheckcode.setClickable(false);
			// Integer division floors the seconds: 59400 ms remaining shows as 59.
			sendCheckcode.setText(millisUntilFinished / 1000 + " 秒");
			sendCheckcode.setTextColor(getResources().getColor(
					R.color.color_999999));
		}

		@Override
		public void onFinish() {
			sendCheckcode.setText("获取验证码");
			sendCheckcode.setClickable(true);
			sendCheckcode.setTextColor(getResources().getColor(
					R.color.color_7CCBFE));
		}
	}

	@Override
	public void launchData(Object data, Object tag, Object extra) {
		if ((Integer) tag == UserInfoLogin.GET_USER_SENDSMS) {
			sendCheckcode.setClickable(true);
			sendCheckcode.setTextColor(getResources().getColor(R.color.color_7CCBFE));
			PeopleBaseRes baseObj = (PeopleBaseRes) data;
			// Only the exact server message "ok" counts as success; any other message is shown to
			// the user unchanged.
			if ("ok".equals(baseObj.getMsg())) {
				CommonUtil.showAppMsg(this,"发送成功！");
			} else {
                CommonUtil.showAppMsg(this, baseObj.getMsg());
			}
		} else if ((Integer) tag == UserInfoLogin.GET_USER_FIND_SMS_CONFIRM) {
			PeopleBaseRes baseObj = (PeopleBaseRes) data;
			if (null != baseObj) {
                CommonUtil.showAppMsg(this, baseObj.getMsg());
			}
			// RESULT_OK is set for every confirm response, even a null one, and the previous
			// screen finishes when it sees it.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		Log.w(TAG, "launchDataError: " );
		// String.valueOf turns a null message into "null", so an empty or null message, in any
		// letter case, falls back to the network failure text.
		String errorMsg = String.valueOf(errorInfo.getErrorMsg());
		if (("").equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
			errorMsg = getResources().getString(R.string.common_msg_network_fail);
		} else if (errorMsg.equals("failed")) {
			errorMsg = "操作失败！";
		}
        CommonUtil.showAppMsg(this, errorMsg);
	}

	/**
	 * 验证输入的合法性
	 * 
	 * @return true 满足条件，false 不满足条件
	 */
	private boolean check(){
		String code = checkCode.getText().toString().trim();
		String psd = newPsw.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
            CommonUtil.showAppMsg(this, "请输入验证码！");
			return false;
		}
		if (TextUtils.isEmpty(psd)) {
            CommonUtil.showAppMsg(this, "请输入新密码！");
			return false;
		}
		//检验 密码合法性
		if(!Pattern.matches("^(?![a-zA-Z]+$)(?!\\d+$).{8,16}$", psd) ){
            CommonUtil.showAppMsg(this,"密码须为8-16位字母数字组合,可包含特殊字符，请重新输入！");
            return false;
        }
		return true;
	}

	/*
	隐藏软键盘
	*/
	private void hideSoftInput(View view)
	{
		((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}

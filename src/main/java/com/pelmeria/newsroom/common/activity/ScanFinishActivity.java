/*
 * Confirmation screen for logging in by scanning a QR code. It sends doScanLogin with the scanned
 * qrcode, the stored username and a status: "1" when it opens, "2" when the user confirms, and "4"
 * on any way out through onBackPressed. mStatus holds the last status sent. The IDataLaunch
 * callbacks use it to decide what a reply means: it enables the confirm button, or closes the
 * screen after confirmation. A right-swipe gesture detector, fed from dispatchTouchEvent, is one
 * more way back.
 */
package com.pelmeria.newsroom.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IDataLaunch;
import com.pelmeria.newsroom.common.logic.UserLogic;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.views.sweetalert.SweetAlertDialog;

import java.util.HashMap;

public class ScanFinishActivity extends Activity implements IDataLaunch,
		View.OnClickListener {
	private String TAG = ScanFinishActivity.class.getName();

	private Activity aty;

	private ImageView mBtnReturn;

	private Button mConfirmBtn;

	private TextView mCancelBtn;

	private UserLogic mUserLogic;

	private SweetAlertDialog mDialog;

	/**
	 * mStatus is compared when a reply arrives, so a reply is read against the latest status sent,
	 * not against the status of the request it answers.
	 */
	private String mQrcode;
	private String mStatus;
	private String mUserId;

	private GestureDetector mGesture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_finish_layout);
		initData();
	}

	private void initData() {

		mBtnReturn = (ImageView) findViewById(R.id.btn_return);
		mBtnReturn.setOnClickListener(this);
		mCancelBtn = (TextView) findViewById(R.id.cancel_Btn);
		mCancelBtn.setOnClickListener(this);

		mConfirmBtn = (Button) findViewById(R.id.confirm_Btn);
		mConfirmBtn.setOnClickListener(this);
		// Disabled until the server answers the opening status-"1" request, or until an error
		// arrives.
		mConfirmBtn.setEnabled(false);

		this.aty = this;

		Intent intent = this.getIntent();
		mQrcode = intent.getStringExtra("qrcode");
		// Despite its name, this holds the stored username, which is sent under the "username"
		// key.
		mUserId = DataStoreUtil.getUsername(this);

		mUserLogic = new UserLogic();
		mUserLogic.setDelegate(this);
		// 手势
		mGesture = new GestureDetector(this, new GestureListener());
		mStatus = "1";
		// 向服务器发送消息
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("qrcode", mQrcode);
		map.put("status", mStatus);
		map.put("username", mUserId);
		mUserLogic.doScanLogin(map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			onBackPressed();
			break;

		case R.id.cancel_Btn:
			onBackPressed();
			break;

		case R.id.confirm_Btn:
			// The progress dialog stays up until launchData or launchDataError dismisses it; it
			// cannot be cancelled.
			mStatus = "2";
			startProgressDialog(getString(R.string.str_dialog_message_default));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("qrcode", mQrcode);
			map.put("status", mStatus);
			map.put("username", mUserId);
			mUserLogic.doScanLogin(map);
			break;
		}

	}

	private void startProgressDialog(String tip) {
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.setTitleText(tip);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// The return button, the cancel button, system back and a right fling all pass through
		// here. Each sends status "4" and then closes at once, without waiting for the reply.
		mStatus = "4";
		// 向服务器发送消息
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("qrcode", mQrcode);
		map.put("status", mStatus);
		map.put("username", mUserId);
		mUserLogic.doScanLogin(map);
		super.onBackPressed();
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * 切换的时候，小于滑屏的距离为无效滑动
		 */
		int min = CommonUtil.Dp2Px(aty, 60);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			// 左滑不处理
			if (e1.getX() - e2.getX() > min
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
							- e2.getY()) && Math.abs(velocityX) > 200) {
				return false;
			}
			// 右滑返回
			if (e2.getX() - e1.getX() > min
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1
							.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
				onBackPressed();
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the detector before normal dispatch, so flings are seen even over
		// buttons. The detector's result does not stop normal dispatch.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void launchData(Object data, Object tag) {
		// Only the reply to a confirm (status "2") closes the screen. The reply for "1" enables
		// confirm; the reply for "4" is ignored.
		if (tag == UserLogic.SCAN_LOGIN.SCAN_LOGIN) {
			if ("2".equals(mStatus)) {
				stopProgressDialog();
				this.finish();
			} else if ("1".equals(mStatus)) {
				mConfirmBtn.setEnabled(true);
			}
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		stopProgressDialog();
		// Re-enabled so the user can try confirming again after a failure.
		mConfirmBtn.setEnabled(true);
		Object msg = error.getErrorMsg();
		int code = error.getErrorCode();
		// Error code -1 is shown as the app's network-failure message; any other code shows the
		// server's message.
		if (code == -1) {// 网络原因
			msg = getResources().getString(R.string.common_msg_network_fail);
		}
		showMsg(String.valueOf(msg));
	}

	private void showMsg(String msg) {
		CommonUtil.showAppMsg(aty, msg);
	}

}

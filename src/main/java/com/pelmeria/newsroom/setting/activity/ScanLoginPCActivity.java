/*
 * Asks the user to confirm a PC login by scanning a code. The confirm button opens the QR scanner,
 * while close and cancel just finish. A successful scan is forwarded to ScanFinishActivity and
 * this screen then closes.
 */
package com.pelmeria.newsroom.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.activity.ScanFinishActivity;
import com.pelmeria.newsroom.zxing.android.CaptureActivity;

import org.kymjs.aframe.ui.ActivityUtils;

/**
 * 扫描登录PC
 *
 */
public class ScanLoginPCActivity extends Activity implements  View.OnClickListener {

	private static final String TAG = "ScanLoginPCActivity";

	/**
	 * Request code for the scanner, checked again in onActivityResult.
	 */
	public static final int REQUEST_CODE_SCAN = 111;

	private Button scanConfirmLoginBtn;

	private Button scanCancleBtn;

	private ImageView closeImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_scan_login_pc);
		StatusBarUtil.setStatusBarColorWhite(this);
		closeImg = (ImageView) findViewById(R.id.close);
		closeImg.setOnClickListener(this);
		scanConfirmLoginBtn = (Button) findViewById(R.id.scan_confirm_login);
		scanConfirmLoginBtn.setOnClickListener(this);
		scanCancleBtn = (Button) findViewById(R.id.scan_cancle);
		scanCancleBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close:
			case R.id.scan_cancle:
				finish();
				break;
			case R.id.scan_confirm_login:
				ActivityUtils.skipActivityForResult(this, CaptureActivity.class, REQUEST_CODE_SCAN);
				break;
		}
	}

	/** The scanned PC code goes on to the confirm screen, as the home screen's scan does. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
			// The scanner's text arrives in the codedContent extra and is passed on as qrcode.
			// Finishing afterwards means going back from the confirm screen skips this one.
			startActivity(new Intent(this, ScanFinishActivity.class).putExtra("qrcode", data.getStringExtra("codedContent")));
			finish();
		}
	}
}

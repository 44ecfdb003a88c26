/*
 * Starts the QR scanner as soon as the screen is created and receives its answer under request
 * code 0; initData only turns the status bar white.
 */
package com.pelmeria.newsroom.setting.activity;

import android.content.Intent;
import android.view.View;

import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.zxing.android.CaptureActivity;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 扫描登录PC
 *
 */
public class ScanLoginActivity extends KJFragmentActivity {

	@Override
	protected void setContent() {
        // No layout is set here; setContent is used only to launch CaptureActivity, through the
        // aty reference the base class provides.
        ActivityUtils.skipActivityForResult(aty, CaptureActivity.class, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			data.toString();
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	protected void initData() {
		super.initData();
		StatusBarUtil.setStatusBarColorWhite(this);
	}

	/**
	 * view的单击事件,在这个方法里直接判断
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}

}

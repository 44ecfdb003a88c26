/*
 * Splash screen that decides where the app goes after launch. initViews first checks a storage
 * permission (PermissionUtils.PermissionEnum.存储) and starts the update check either at once or
 * after the permission result. It also registers itself with CheckUpdateUtils as its
 * ShouldCheckFirstRunInter, and that callback, shouldCheckFirstRun, is what runs initControl.
 * initControl either shows the privacy dialog or, using stored credentials and fingerprint
 * availability, opens FingerprintLoginActivity or LoginByOnClickActivity and finishes the splash.
 */
package com.pelmeria.newsroom.common.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import androidx.annotation.NonNull;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.BaseActivity;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.dialog.PrivacyActDialogFragment;
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity;
import com.pelmeria.newsroom.utils.CheckUpdateUtils;
import com.pelmeria.newsroom.utils.PermissionUtils;

/**
 * 启动页Activity
 */
public class MainActivity extends BaseActivity implements
		CheckUpdateUtils.ShouldCheckFirstRunInter {
	/**
	 * Created in initViews before the permission check, because onRequestPermissionsResult may
	 * need it to start the update check later.
	 */
	private CheckUpdateUtils checkUpdateUtils;
	/**
	 * Only set when the fingerprint_login_enabled resource is true; otherwise it stays null, and
	 * judgeFingerprintIsCorrect then returns false.
	 */
	@SuppressLint("NewApi")
	private FingerprintManager mFingerprintManager;
	@SuppressLint("NewApi")
	private KeyguardManager mKeyguardManager;

	private PrivacyActDialogFragment privacyActDialogFragment;
	private MainActivity self;
	/**
	 * Only set on the permission-result path, so the update check starts at most once from there
	 * even if several grant results arrive.
	 */
	private boolean checkUpdate;

	@Override
	protected int getLayoutId() {
		return R.layout.main_splash;
	}

	@Override
	protected void initViews() {
		self = MainActivity.this;
		if (getResources().getBoolean(R.bool.fingerprint_login_enabled)) {
			mFingerprintManager = (FingerprintManager) self
					.getSystemService(FINGERPRINT_SERVICE);
			mKeyguardManager = (KeyguardManager) self
					.getSystemService(KEYGUARD_SERVICE);
		}
		checkUpdateUtils = new CheckUpdateUtils(this);
		checkUpdateUtils.setShouldCheckFirstRunInter(this);
		// If the permission is missing, the update check is deferred to
		// onRequestPermissionsResult; if it is already granted, the check starts here.
		if (!PermissionUtils.checkPermission(this, false,
				new PermissionUtils.PermissionEnum[] { PermissionUtils.PermissionEnum.存储 })) {
			PermissionUtils.requestOnePermission(this,
					PermissionUtils.PermissionEnum.存储);
		} else {
			checkUpdateUtils.checkUpdate();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Continues only when onRequestOnePermissionResult returns true; on false nothing more
		// happens here, so neither the update check nor initControl runs from this path.
		if (PermissionUtils.onRequestOnePermissionResult(this, permissions,
				grantResults)) {
			if (!checkUpdate) {
				checkUpdate = true;
				checkUpdateUtils.checkUpdate();
			}

		}
	}

	/**
	 * Every route that leaves the splash ends in finish(). Example: welcome page hidden,
	 * fingerprint enabled, user id "u1", non-empty token, unlock flag true, and hardware present,
	 * keyguard secure and a finger enrolled: this opens FingerprintLoginActivity. Any one of these
	 * failing leads to the login screen.
	 */
	public void initControl() {
		if (!DataStoreUtil.isHideWelcomePage(MainActivity.this)) {
			// The dialog fragment is created once and reused if initControl runs again.
			if (privacyActDialogFragment == null) {
				privacyActDialogFragment = new PrivacyActDialogFragment();
			}
			privacyActDialogFragment.show(self.getSupportFragmentManager(),
					"PrivacyActDialogFragment");
		} else {
			if (!getResources()
					.getBoolean(R.bool.fingerprint_login_enabled)) {
				gotoLoginActivity();
			} else {
				String userid = DataStoreUtil
						.getUserId(MainActivity.this);
				// A null and an empty user id are treated the same: both go to login.
				if (userid == null || "".equals(userid)) {
					gotoLoginActivity();
				} else {
					String accessToken = DataStoreUtil
							.getAccessToken(MainActivity.this);
					if (accessToken == null || "".equals(accessToken)) {
						gotoLoginActivity();
					} else {
						// The fingerprint screen needs both the stored unlock flag and a device
						// that passes every check in judgeFingerprintIsCorrect.
						if (DataStoreUtil.getFingerUnlockFlag(this)) {
							if (judgeFingerprintIsCorrect()) {
								Intent intent = new Intent();
								intent.setClass(MainActivity.this,
										FingerprintLoginActivity.class);
								startActivity(intent);
								// Finishing removes the splash from the back stack, so pressing
								// back from the next screen does not return here.
								MainActivity.this.finish();
							} else {
								gotoLoginActivity();
							}
						} else {
							gotoLoginActivity();
						}
					}
				}
			}
		}
	}

	/**
	 * 判断指纹是否可用
	 */
	@SuppressLint("NewApi")
	public boolean judgeFingerprintIsCorrect() {
		// 判断硬件是否支持指纹识别
		if (mFingerprintManager == null || !mFingerprintManager.isHardwareDetected()) {
			return false;
		}
		// 判断 是否开启锁屏密码
		if (mKeyguardManager == null || !mKeyguardManager.isKeyguardSecure()) {
			return false;
		}
		// 判断是否有指纹录入
		if (!mFingerprintManager.hasEnrolledFingerprints()) {
			return false;
		}
		// Reached only when the hardware exists, the lock screen is secured and at least one
		// fingerprint is enrolled.
		return true;
	}

	/**
	 * Shared fallback for every failed check in initControl; it finishes the splash, just as the
	 * fingerprint route does.
	 */
	private void gotoLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, LoginByOnClickActivity.class);
		startActivity(intent);
		MainActivity.this.finish();
	}

	@Override
	public void shouldCheckFirstRun() {
		initControl();
	}
}

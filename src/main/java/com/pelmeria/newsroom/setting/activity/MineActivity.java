/*
 * Builds the user's "mine" settings screen: it shows the profile fetched through UserInfoLogin,
 * sends taps to other screens, handles logout and manages an optional fingerprint-login switch.
 * onCreate lays out the views, creates mLogic and then runs initData, which onResume runs again on
 * each return. Results come back through launchData, keyed by the tag, and are stored with
 * DataStoreUtil. When the fingerprint_login_enabled resource is true, the switch listener calls
 * dealOnOff, which either turns login off after a confirmation or starts FingerprintHelper
 * authentication. The FingerprintHelper callbacks then set the switch and the stored unlock flag.
 */
package com.pelmeria.newsroom.setting.activity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.auth.DigitalCertificateActivity;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.activity.FingerprintLoginActivity;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.finger.fingerprint.FingerprintHelper;
import com.pelmeria.newsroom.common.finger.utils.FingerprintUtil;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.finger.widget.FingerprintVerifyDialog;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity;
import com.pelmeria.newsroom.setting.dto.RndPsdDto;
import com.pelmeria.newsroom.setting.entity.User;
import com.pelmeria.newsroom.setting.entity.UserInfo;
import com.pelmeria.newsroom.setting.logic.UserInfoLogin;
import com.pelmeria.newsroom.setting.view.RoundImageView;
import com.pelmeria.newsroom.story.view.CommomDialog;
import com.pelmeria.newsroom.utils.ImgLoader;
import com.luck.picture.lib.tools.ToolbarUtil;

import org.kymjs.aframe.ui.ActivityUtils;

/**
 * Registered as the FingerprintHelper callback in initData, as the UserInfoLogin delegate and as
 * the click listener of every tappable row.
 */
public class MineActivity extends FragmentActivity implements FingerprintHelper.SimpleAuthenticationCallback, IListLaunch, View.OnClickListener {

    private ImageButton backBtn;
    private LinearLayout scanClickable;
    private LinearLayout messageClickable;
    private TextView accountClickable;
    private RelativeLayout changePswClickable;
    private RelativeLayout fingerprintClickable;
    private RelativeLayout digtalCertificate;
    private RelativeLayout pushClickable;
    private RelativeLayout wordSizeClickable;
    private RelativeLayout helpFeedbackClickable;
    private ToggleButton fingerUnlockSwitch;
    private Button loginOut;
    private TextView tvVersion;
    private ScrollView container;//activity 最外层
    private RoundImageView usericonImage;
    /**
     * Created in onCreate before initData runs, because initData calls setDelegate and getUserInfo
     * on it.
     */
    private UserInfoLogin mLogic = null;
    private TextView usernameText;//显示登录后的用户姓名
    private TextView userDiscription;//显示登录后的用户部门
    /**
     * Built once, on the first request to turn fingerprint login off, then shown again on later
     * requests.
     */
    private CommomDialog commomDialog;
    private static final String TAG = MineActivity.class.getSimpleName();
    private FingerprintHelper helper;
    /**
     * Built the first time fingerprint login is turned on and kept for reuse; the authentication
     * callbacks only touch it while it is showing.
     */
    private FingerprintVerifyDialog fingerprintVerifyDialog;
    /**
     * Assigned only when fingerprint login is enabled in resources, otherwise null;
     * judgeFingerprintIsCorrect is reached only under that same flag.
     */
    private FingerprintManager mFingerprintManager;//指纹管理类
    private KeyguardManager mKeyguardManager;//锁屏管理类
    /**
     * Set in initView when fingerprint login is enabled; used there and in the switch listener to
     * test whether a fingerprint can be used.
     */
    private FingerprintHelper instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_mine);
        StatusBarUtil.setStatusBarColorBlue(MineActivity.this);
        // initView must run before initData, because initData sets the state of fingerUnlockSwitch
        // and attaches its listener.
        initView();

        mLogic = new UserInfoLogin(this);
        initData();

        // The fingerprint and keyguard services are fetched only under this resource flag, so
        // judgeFingerprintIsCorrect must stay behind the same check.
        if (getResources().getBoolean(R.bool.fingerprint_login_enabled)) {
            mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }
        JPushInterface.getAllTags(this, 21);
    }

    private void initView() {
        // Finds the views, attaches this activity as their click listener and decides which
        // optional rows are visible.
        container = (ScrollView) findViewById(R.id.sv_container);
        //调整布局，预留出状态栏空间
        container.setPadding(0, ToolbarUtil.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.user_count_info).setOnClickListener(this);
        usericonImage = (RoundImageView) findViewById(R.id.usericonImage);
        usericonImage.setOnClickListener(this);
        usernameText = (TextView) findViewById(R.id.usernameText);
        userDiscription = (TextView) findViewById(R.id.userDiscription);
        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        scanClickable = (LinearLayout) findViewById(R.id.scanClickable);
        scanClickable.setOnClickListener(this);
        messageClickable = (LinearLayout) findViewById(R.id.messageClickable);
        messageClickable.setOnClickListener(this);
        accountClickable = (TextView) findViewById(R.id.accountClickable);
        accountClickable.setOnClickListener(this);
        changePswClickable = (RelativeLayout) findViewById(R.id.changePswClickable);
        changePswClickable.setOnClickListener(this);
        fingerprintClickable = (RelativeLayout) findViewById(R.id.fingerprintClickable);
        // The fingerprint row starts hidden and is shown below only when checkFingerprintAvailable
        // does not return -1; the face ID row always stays hidden.
        fingerprintClickable.setVisibility(View.GONE);
        findViewById(R.id.faceIdClickable).setVisibility(View.GONE);
        digtalCertificate = (RelativeLayout) findViewById(R.id.digtalCertificate);
        digtalCertificate.setOnClickListener(this);
        fingerUnlockSwitch = (ToggleButton) findViewById(R.id.my_setting_vibration_tip_switch);
        if (getResources().getBoolean(R.bool.fingerprint_login_enabled)) {
            instance = FingerprintHelper.getInstance();
            instance.init(this);
            if (instance.checkFingerprintAvailable(this) != -1) {
                fingerprintClickable.setVisibility(View.VISIBLE);
            }
        }
        pushClickable = (RelativeLayout) findViewById(R.id.pushClickable);
        pushClickable.setOnClickListener(this);
        wordSizeClickable = (RelativeLayout) findViewById(R.id.wordSizeClickable);
        wordSizeClickable.setOnClickListener(this);
        helpFeedbackClickable = (RelativeLayout) findViewById(R.id.rl_about_us);
        helpFeedbackClickable.setOnClickListener(this);
        loginOut = (Button) findViewById(R.id.my_setting_logout);
        loginOut.setOnClickListener(this);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("当前版本" + CCPApplication.getInstance().getVersion());
        findViewById(R.id.rl_views_manage).setOnClickListener(this);
    }

    /**
     * Requests the user info and, when fingerprint login is enabled, also requests a random code.
     * It then sets the switch from the stored unlock flag and attaches the switch listener.
     * Because onResume calls it too, each return to the screen requests the data again and
     * re-reads the flag.
     */
    private void initData() {
        mLogic.setDelegate(this);
        mLogic.getUserInfo();
        //指纹相关
        if (!getResources().getBoolean(R.bool.fingerprint_login_enabled)) {
            return;
        }
        // The answer arrives in launchData under GET_RND_PASSWORD and is stored with
        // setUserRndPsd.
        mLogic.getRndCode();
        helper = FingerprintHelper.getInstance();
        helper.init(getApplicationContext());
        helper.setCallback(this);
        boolean fingerUnlockFlag = DataStoreUtil.getFingerUnlockFlag(this);
        fingerUnlockSwitch.setChecked(fingerUnlockFlag);
        CompoundButton.OnCheckedChangeListener mFingerprintListener = new CompoundButton.OnCheckedChangeListener() {
            // 当指纹登录开关状态发生变化时,将会响应此处;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any result other than 0 forces the switch back off, whether or not the user
                // caused the change.
                int available = instance.checkFingerprintAvailable(MineActivity.this);
                //0为可用，-1为不可用
                if (available != 0) {
                    buttonView.setChecked(false);
                    CommonUtil.showAppMsg(MineActivity.this, "未监测到已录入指纹");
                } else {
                    //点击事件触发才进入此方法
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    // The value is inverted: dealOnOff receives the state from before the tap. For
                    // example, turning the switch off gives isChecked false, so dealOnOff gets
                    // true and asks for confirmation to close.
                    dealOnOff(!isChecked, buttonView);
                }
            }
        };
        fingerUnlockSwitch.setOnCheckedChangeListener(mFingerprintListener);
    }

    @Override
    public void onClick(View v) {
        // Each case starts another screen or shows a message. The account row, the count area and
        // the avatar all open the account screen with request code 100, which onActivityResult
        // checks.
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;
            case R.id.scanClickable: // 扫一扫功能
                ActivityUtils.skipActivity(this, ScanLoginPCActivity.class);
                break;
            case R.id.digtalCertificate:
                Intent intent = new Intent(this, DigitalCertificateActivity.class);
                startActivity(intent);
                break;
            case R.id.messageClickable: // 聊天消息
                CommonUtil.showAppMsg(this, "功能实现中！");
                break;
            case R.id.accountClickable: // 我的账号
            case R.id.user_count_info:
            case R.id.usericonImage:
                // With RESULT_OK on code 100, onActivityResult fetches the user info again so the
                // header shows the edited profile.
                startActivityForResult(new Intent(this, MyAccountInfoActivity.class), 100);
                break;
            case R.id.changePswClickable:// 修改密码
                ActivityUtils.skipActivity(this, MySettingChangePasswordActivity.class);
                break;
            case R.id.pushClickable:
                Intent intent1 = new Intent();
                intent1.setClass(this, JPushSettingActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_about_us: // 关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.my_setting_logout:
                // A stored unlock flag sends the user to fingerprint login only if the device
                // still passes judgeFingerprintIsCorrect; otherwise the user goes to the normal
                // login screen. The stored user id is cleared in both of these cases.
                if (getResources().getBoolean(R.bool.fingerprint_login_enabled) && DataStoreUtil.getFingerUnlockFlag(this)) {
                    DataStoreUtil.clearUserId(this);
                    boolean isCorrectF = judgeFingerprintIsCorrect();//判断是否可以使用指纹识别
                    if (isCorrectF) {
                        Intent intent2 = new Intent();
                        // NEW_TASK with CLEAR_TASK removes the existing task, so Back from the
                        // fingerprint login screen does not return to settings.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent2.setClass(this, FingerprintLoginActivity.class);
                        startActivity(intent2);
                    } else {
                        gotoLoginActivity();
                    }
                } else {
                    gotoLoginActivity();
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rl_views_manage:
                startActivity(new Intent(this, ViewsManageActivity.class));
                break;
            default:
        }
    }

    /**
     * Opens the click-to-login screen, then sets RESULT_OK and closes this activity.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LoginByOnClickActivity.class);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void launchData(Object data, Object tag, Object extra) {
        // The tag picks the request; it is unboxed from Integer, so a null tag throws before the
        // switch is reached.
        Integer type = (Integer) tag;
        switch (type) {
            case UserInfoLogin.GET_USER_INFO: // 用户信息
                UserInfo user = (UserInfo) data;
                // Copies the profile fields into a User and saves it locally, then fills the
                // header.
                User userInfo = new User();
                userInfo.setUserId(user.getId());
                userInfo.setUsername(user.getUsername());
                userInfo.setTrueName(user.getTrueName());
                userInfo.setPassword(user.getPassword());
                userInfo.setPhone(user.getPhone());
                userInfo.setDeptId(user.getDeptId());
                DataStoreUtil.saveUserInfo(MineActivity.this, userInfo);
                usernameText.setText(user.getTrueName());
                // The second header line shows the department id taken directly from the response.
                userDiscription.setText(user.getDeptId());
                if (user.getPhoto200() != null && user.getPhoto200().length() > 0) {
                    // A non-empty photo200 URL loads the avatar; a null or empty one shows the
                    // bundled user_icon image.
                    ImgLoader.displayAvatar(user.getPhoto200(), usericonImage);
                } else {
                    usericonImage.setImageResource(R.drawable.user_icon);
                }
                break;
            case UserInfoLogin.GET_RND_PASSWORD: // 随机密码
                if (data != null) {
                    RndPsdDto user1 = (RndPsdDto) data;
                    if (user1 != null) {
                        // Stores the payload of the random-password response for later fingerprint
                        // use.
                        DataStoreUtil.setUserRndPsd(this, user1.getData());
                    }
                }
                break;
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {

    }

    @Override
    protected void onResume() {
        // The lifecycle always calls onResume after onCreate, so initData runs twice when the
        // screen is first opened.
        super.onResume();
        initData();
    }

    /**
     * isChecked here means the switch was on before the tap, so true is a request to close
     * fingerprint login. Confirming unchecks the switch and closes it; cancelling puts the switch
     * back on. A false value checks the switch at once and starts enrollment.
     */
    private void dealOnOff(boolean isChecked, final CompoundButton button) {
        if (isChecked) {
            if (commomDialog == null) {
                commomDialog = new CommomDialog(this, R.style.dialog, "您确定要关闭指纹登录吗?",
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    button.setChecked(false);
                                    closeFingerprintLogin();
                                } else {
                                    button.setChecked(true);
                                }
                                dialog.dismiss();
                            }
                        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
            }
            commomDialog.show();
        } else {
            button.setChecked(true);
            openFingerprintLogin();
        }
    }


    /**
     * Returns early if the stored flag is already true. Otherwise it generates a key, shows the
     * verify dialog and starts authentication for encryption. The outcome arrives through the
     * helper callbacks below.
     */
    private void openFingerprintLogin() {
        Log.i(TAG, "openFingerprintLogin:begin");
        if (DataStoreUtil.getFingerUnlockFlag(this)) {
            return;
        }

        helper.generateKey();
        if (null == fingerprintVerifyDialog) {
            fingerprintVerifyDialog = new FingerprintVerifyDialog(this);
        }
        fingerprintVerifyDialog.setContentText("请验证指纹");
        fingerprintVerifyDialog.setOnCancelButtonClickListener(new FingerprintVerifyDialog.OnDialogCancelButtonClickListener() {
            @Override
            public void onCancelClick(View view) {
                // Cancelling rolls the switch back and stops the running authentication; the
                // stored flag was never set, so nothing more is undone.
                fingerUnlockSwitch.setChecked(false);
                helper.stopAuthenticate();

            }
        });
        fingerprintVerifyDialog.show();


        // The purpose must be set before authenticate, because the helper runs its authentication
        // with this purpose.
        helper.setPurpose(KeyProperties.PURPOSE_ENCRYPT);
        helper.authenticate();

        Log.i(TAG, "openFingerprintLogin:end");
    }

    private void closeFingerprintLogin() {
        // Clears the stored flag first, then has the helper close its authentication.
        DataStoreUtil.saveFingerUnlockFlag(this, false);
        helper.closeAuthenticate();
    }

    @Override
    public void onAuthenticationSucceeded(String value) {
        Log.i(TAG, "MineActivity->onAuthenticationSucceeded");
        // The switch and the stored flag are set even when no verify dialog is open; the dialog
        // steps below run only if it is showing.
        fingerUnlockSwitch.setChecked(true);
        DataStoreUtil.saveFingerUnlockFlag(this, true);
        if(null!=fingerprintVerifyDialog&&fingerprintVerifyDialog.isShowing()){
            fingerprintVerifyDialog.dismiss();
            // Saves the current fingerprint info string under sp_local_fingerprint_info, after the
            // dialog is dismissed and before the notice appears.
            saveLocalFingerprintInfo();
            CommomDialog commomDialog = new CommomDialog(this, R.style.dialog, "指纹识别成功，您再次进入系统时可通过指纹进入！",
                    new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setPositiveButton("知道了").setNegativeButton("");
            commomDialog.show();
        }

    }

    @Override
    public void onAuthenticationFail() {
        Log.e(TAG, "MineActivity->onAuthenticationFail");
        // A mismatch leaves the verify dialog open and shows the error text in it, so the user can
        // try again; the stored flag is not changed here.
        fingerUnlockSwitch.setChecked(false);
        showFingerprintVerifyErrorInfo("指纹不匹配");
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        Log.e(TAG, "MineActivity->onAuthenticationError-> errorCode:" + errorCode + ",errString:" + errString);
        // Unlike a mismatch, an error closes the dialog, turns the switch off and clears the
        // stored flag.
        if(null!=fingerprintVerifyDialog&&fingerprintVerifyDialog.isShowing()){
            fingerprintVerifyDialog.dismiss();
        }
        fingerUnlockSwitch.setChecked(false);
        DataStoreUtil.saveFingerUnlockFlag(this, false);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        Log.i(TAG, "MineActivity->onAuthenticationHelp-> helpCode:" + helpCode + ",helpString:" + helpString);
        // A help event also clears the flag and turns the switch off, but leaves the verify dialog
        // open.
        DataStoreUtil.saveFingerUnlockFlag(this, false);
        Log.w(TAG, "指纹登录关闭！");
        fingerUnlockSwitch.setChecked(false);
    }

    /**
     * Changes the dialog text only while it is visible; otherwise the message is dropped.
     */
    private void showFingerprintVerifyErrorInfo(String errorInfo) {
        if (null != fingerprintVerifyDialog && fingerprintVerifyDialog.isShowing()) {
            fingerprintVerifyDialog.setContentText(errorInfo);
        }
    }

    private void saveLocalFingerprintInfo() {
        SPUtil.getInstance().putString("sp_local_fingerprint_info",
                FingerprintUtil.getFingerprintInfoString(getApplicationContext()));
    }
    /**
     * Returns true only when the device has fingerprint hardware, a secure lock screen and at
     * least one enrolled fingerprint, checked in that order. It reads mFingerprintManager and
     * mKeyguardManager, which are set only when fingerprint login is enabled.
     */
    public boolean judgeFingerprintIsCorrect() {
        //判断硬件是否支持指纹识别
        if (!mFingerprintManager.isHardwareDetected()) {
            //没有指纹模块
            return false;
        }
        //判断 是否开启锁屏密码
        if (!mKeyguardManager.isKeyguardSecure()) {
            //没有开启锁屏密码
            return false;
        }
        //判断是否有指纹录入
        if (!mFingerprintManager.hasEnrolledFingerprints()) {
            //没有录入指纹
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the account screen, started with request code 100, triggers a refresh, and only
        // when it returns RESULT_OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mLogic.getUserInfo();
        }
    }
}

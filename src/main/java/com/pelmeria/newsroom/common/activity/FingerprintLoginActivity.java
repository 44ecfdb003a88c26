/*
 * Logs in a remembered account by fingerprint. onCreate shows the stored real name and wires the
 * fingerprint button and two switch links. It makes this activity the callback of the shared
 * FingerprintHelper and starts verification 500 ms later. If the device's fingerprints have
 * changed, a tip dialog offers to turn fingerprint unlock off. Otherwise a verify dialog is shown
 * while the helper authenticates. On a match, stored credentials go to
 * LoginLogic.loginByRndPassword, and its answer comes back through launchData or launchDataError.
 * A good token is saved and the main tab screen opens. The switch links open a sheet that replaces
 * this screen with password, one-tap or SMS login.
 */
package com.pelmeria.newsroom.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.finger.fingerprint.FingerprintHelper;
import com.pelmeria.newsroom.common.finger.interfaze.LoginPageOperationListener;
import com.pelmeria.newsroom.common.finger.utils.FingerprintUtil;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.finger.widget.CommonTipDialog;
import com.pelmeria.newsroom.common.finger.widget.FingerprintVerifyDialog;
import com.pelmeria.newsroom.common.finger.widget.PromptButton;
import com.pelmeria.newsroom.common.finger.widget.PromptDialog;
import com.pelmeria.newsroom.common.finger.widget.listener.PromptButtonListener;
import com.pelmeria.newsroom.common.logic.LoginLogic;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity;
import com.pelmeria.newsroom.login.activity.LoginBySMSActivity;
import com.pelmeria.newsroom.setting.entity.User;

import java.util.HashMap;

/**
 * One instance receives two streams of results: fingerprint results, because of
 * helper.setCallback(this), and login results, because of loginLogic.setDelegate(this).
 */
public class FingerprintLoginActivity extends Activity implements View.OnClickListener, FingerprintHelper.SimpleAuthenticationCallback,
        IListLaunch {

    private static final String TAG = FingerprintLoginActivity.class.getSimpleName();
    /**
     * These three values double as PromptButton ids and are matched in showMoreDialog's listener,
     * so they must stay distinct.
     */
    private final int LOGIN_PHONE_NUM = 1;//本机号码登录 -- 一键登录
    private final int SMS_LOGIN_ID = 2;//短信验证码登录
    private final int PASSWORD_ID = 3;//用户名密码登录

    private RelativeLayout iv_fingerprint_login;//指纹识别按钮
    private PromptDialog promptDialog;//更多

    private CommonTipDialog fingerprintChangeTipDialog; //指纹变更提示框
    private FingerprintVerifyDialog fingerprintVerifyDialog;//验证pop

    private FingerprintHelper helper;//指纹识别类

    /**
     * Null unless setLoginPageOperationListener is called; when set, its onFinish runs on each
     * successful fingerprint match.
     */
    private LoginPageOperationListener loginPageOperationListener;
    private Context mContext;

    // 登陆逻辑类
    private LoginLogic loginLogic = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fingerprint_login);

        mContext = FingerprintLoginActivity.this;

        TextView tv_account_info = (TextView) findViewById(R.id.tv_account_info);


        String realName = DataStoreUtil.getUserRealname(FingerprintLoginActivity.this);
        Log.e(TAG, "realName = " + realName);
        tv_account_info.setText(realName);
        iv_fingerprint_login = (RelativeLayout) findViewById(R.id.iv_fingerprint_login);
        // Enabled here; confirming the fingerprint-change tip turns it off again.
        iv_fingerprint_login.setEnabled(true);
        iv_fingerprint_login.setOnClickListener(this);

        TextView tv_fingerprint_login_more = (TextView) findViewById(R.id.tv_fingerprint_login_more);
        tv_fingerprint_login_more.setOnClickListener(this);

        TextView switch_login_name = (TextView) findViewById(R.id.switch_login_name);
        switch_login_name.setOnClickListener(this);

        // The helper is a shared singleton. init and setCallback are both done here, before the
        // delayed openFingerprintLogin calls authenticate.
        helper = FingerprintHelper.getInstance();
        helper.init(this);
        helper.setCallback(this);
        // Posting with a 500 ms delay starts the first verification after onCreate has returned,
        // not inside it.
        tv_account_info.postDelayed(new Runnable() {
            @Override
            public void run() {
                openFingerprintLogin();
            }
        }, 500);

        // Creating this after the post is scheduled still works: the Runnable runs on the main
        // thread only after onCreate returns, so loginLogic is set before any authentication can
        // start.
        loginLogic = new LoginLogic(FingerprintLoginActivity.this);

        loginLogic.setDelegate(this);
    }

    /**
     * 开启指纹验证
     */
    private void openFingerprintLogin() {
        Log.i(TAG, "FingerprintLoginFragment->openFingerprintLogin");
        // When fingerprints have changed, no authentication starts; INVISIBLE hides the button but
        // keeps its space in the layout.
        if (FingerprintUtil.isLocalFingerprintInfoChange(this)) {
            showFingerprintChangeTipDialog();
            iv_fingerprint_login.setVisibility(View.INVISIBLE);
        } else {
            // The dialog is reused. Its text is reset on each call because
            // showFingerprintVerifyErrorInfo may have replaced it with an error.
            if (fingerprintVerifyDialog == null) {
                fingerprintVerifyDialog = new FingerprintVerifyDialog(FingerprintLoginActivity.this);
            }
            fingerprintVerifyDialog.setContentText("请验证指纹");
            fingerprintVerifyDialog.setOnCancelButtonClickListener(new FingerprintVerifyDialog.OnDialogCancelButtonClickListener() {
                @Override
                public void onCancelClick(View v) {
                    // Cancel only stops the helper's authentication.
                    helper.stopAuthenticate();
                }
            });
            fingerprintVerifyDialog.show();
            helper.setPurpose(2);
            helper.authenticate();
        }
    }


    /**
     * 当检测到指纹发生变化时，弹出此提示框
     */
    private void showFingerprintChangeTipDialog() {
        // Created once and reused on later calls.
        if (fingerprintChangeTipDialog == null) {
            fingerprintChangeTipDialog = new CommonTipDialog(FingerprintLoginActivity.this);
        }
        fingerprintChangeTipDialog.setContentText(getResources().getString(R.string.fingerprintChangeTip));
        fingerprintChangeTipDialog.setSingleButton(true);
        fingerprintChangeTipDialog.setOnSingleConfirmButtonClickListener(new CommonTipDialog.OnDialogSingleConfirmButtonClickListener() {
            @Override
            public void onConfirmClick(View v) {
                //刷新UI，让左滑指纹开启功能不可用
                iv_fingerprint_login.setEnabled(false);
                //关闭指纹解锁，解锁时用用户名和密码
                DataStoreUtil.saveFingerUnlockFlag(FingerprintLoginActivity.this, false);
                //关闭程序内指纹识别
                helper.closeAuthenticate();
            }
        });
        fingerprintChangeTipDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both switch links open the same sheet; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_fingerprint_login:
                openFingerprintLogin();
                break;
            case R.id.switch_login_name:
            case R.id.tv_fingerprint_login_more:
                moreClick();
                break;
        }
    }

    private void moreClick() {
        showMoreDialog();
    }

    private void showMoreDialog() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(FingerprintLoginActivity.this);
        }
        // Cancel has no listener; it is passed to the sheet as its own cancel entry.
        PromptButton cancelButton = new PromptButton("取消", null);
        cancelButton.setTextColor(Color.parseColor("#0076ff"));
        PromptButtonListener listener = new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                // Each branch opens the chosen login screen and then finishes this one, so Back
                // does not come back here.
                switch (button.getId()) {
                    case SMS_LOGIN_ID:
                        Log.w(TAG, "切换到  短信登录 ---------------");
                        Intent intent = new Intent();
                        intent.setClass(FingerprintLoginActivity.this, LoginBySMSActivity.class);
                        startActivity(intent);
                        FingerprintLoginActivity.this.finish();
                        break;
                    case LOGIN_PHONE_NUM:
                        Log.w(TAG, "切换到  一键登录 ---------------");
                        intent = new Intent();
                        intent.setClass(FingerprintLoginActivity.this, LoginByOnClickActivity.class);
                        startActivity(intent);
                        FingerprintLoginActivity.this.finish();
                        break;
                    case PASSWORD_ID:
                        Log.w(TAG, "切换到  用户名密码登录 ---------------");
                        intent = new Intent();
                        intent.setClass(FingerprintLoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        FingerprintLoginActivity.this.finish();
                        break;
                    default:
                        break;
                }

            }
        };
        // Every option shares one listener and carries its own id, which is how the switch above
        // tells them apart.
        promptDialog.showAlertSheet("切换登录方式", true, cancelButton,
                new PromptButton(PASSWORD_ID,
                        "用户名密码登录",
                        listener),
                new PromptButton(LOGIN_PHONE_NUM,
                        "本机号码登录",
                        listener),
                new PromptButton(SMS_LOGIN_ID,
                        "短信验证码登录",
                        listener));
    }

    /**
     * Nothing in this class calls the setter; the listener stays null unless another caller sets
     * it.
     */
    public void setLoginPageOperationListener(LoginPageOperationListener loginPageOperationListener) {
        this.loginPageOperationListener = loginPageOperationListener;
    }

    @Override
    protected void onDestroy() {
        // The helper is a singleton that was given this activity as its callback, so its
        // authentication is stopped before the activity goes away.
        helper.stopAuthenticate();
        super.onDestroy();
    }


    @Override
    public void onAuthenticationSucceeded(String response) {
        // Guarded because the dialog may be null or already dismissed when the result arrives.
        if (fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing()) {
            fingerprintVerifyDialog.dismiss();
        }

        if (loginPageOperationListener != null) {
            loginPageOperationListener.onFinish();
        }

        User user = DataStoreUtil.getUser(FingerprintLoginActivity.this);
        // username defaults to "" when no user is stored, so the map never holds a null username.
        String username = "";
        if (null != user) {
            username = user.getUsername();
        }

        // For example, Android 10 with version code 25 gives an operatingSystem value of
        // "安卓10/v25". license falls back to "" when SPUtil has no entry.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("rndPassword", DataStoreUtil.getUserRndPsd(FingerprintLoginActivity.this));
        params.put("jpushId", DataStoreUtil.getJPushRegistId(FingerprintLoginActivity.this));
        params.put("username", username);
        params.put("license", SPUtil.getInstance().getString("face_auth_license", ""));
        params.put("deviceType", Build.MODEL);
        params.put("operatingSystem", "安卓" + Build.VERSION.RELEASE + "/v" + CCPApplication.getInstance().getVersionCode());
        // 指纹登录
        loginLogic.loginByRndPassword(params);
    }

    @Override
    public void onAuthenticationFail() {
        // A mismatch only changes the dialog text; it does not dismiss the dialog or stop
        // authentication.
        Log.e(TAG, "FingerprintLoginFragment->onAuthenticationFail");
        showFingerprintVerifyErrorInfo("指纹不匹配");
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        Log.e(TAG, "FingerprintLoginFragment->onAuthenticationSucceeded-> errString:" + errString.toString());
        // An error closes the dialog without retrying; tapping the fingerprint button calls
        // openFingerprintLogin again.
        if (fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing()) {

            fingerprintVerifyDialog.dismiss();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages are only logged, never shown to the user.
        Log.e(TAG, "FingerprintLoginFragment->onAuthenticationHelp-> helpString:" + helpString);
    }

    /**
     * 验证失败后，展示失败状态语
     */
    private void showFingerprintVerifyErrorInfo(String errorInfo) {
        // If the dialog is not showing, the message is dropped.
        if (fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing()) {
            fingerprintVerifyDialog.setContentText(errorInfo);
        }
    }

    private void showMsg(String msg) {
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(this, msg);
    }

    /**
     * 更新UI和数据的接口
     * 模型取回数据之后，根据数据交给UI更新UI
     */
    @Override
    public void launchData(Object data, Object tag, Object extra) {

        // The tag is compared by reference, so LoginLogic must pass this exact constant; any other
        // tag is ignored.
        if (tag == LoginLogic.USER_GET_TOKEN.RND_PSD_GET_DATE) {//登录获取token成功后的回调
            // The cast assumes LoginLogic sends a User with this tag.
            User res = (User) data;
            Log.i(TAG, "launchData: userId = " + res.getUserId());
            String access_token = res.getAccess_token();

            Log.w(TAG, "access_token = " + (access_token == null ? "null" : "***"));
            // A null or empty token counts as a failed login: a message is shown and the user
            // stays on this screen.
            if (access_token == null || "".equals(access_token)) {
                showMsg(getString(R.string.login_msg_login_fail));
            } else {
                // The tokens and user info are saved before TabViewsActivity starts, and this
                // screen then finishes.
                DataStoreUtil.saveTokenInfo(this, access_token, res.getRefresh_token());
                SPUtil.getInstance().putString("sp_a_p", res.getRefresh_token());
                DataStoreUtil.saveUserInfo(this, res);
                Intent intent = new Intent();
                intent.setClass(FingerprintLoginActivity.this, TabViewsActivity.class);
                startActivity(intent);
                FingerprintLoginActivity.this.finish();
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        // String.valueOf turns a null message into "null". So a null, empty or any-case "null"
        // message falls back to the network-failure text; for example, null gives "null", which
        // gives that text.
        String msg = String.valueOf(error.getErrorMsg());
        showMsg("".equals(msg) || "null".equals(msg.toLowerCase()) ? getString(R.string.common_msg_network_fail) : msg);
    }
}

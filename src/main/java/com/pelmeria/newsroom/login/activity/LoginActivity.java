/*
 * Runs the username-and-password login screen, with an optional four-character image check code.
 * initViews binds the views and then wires the listeners, and each tap goes through onClick. A
 * login tap checks the fields and saves the account name, then either opens the CheckCodeDialog
 * popup (when an encoded code is held) or calls startLogin. startLogin builds the request map and
 * hands it to LoginLogic, which reports back through launchData or launchDataError. Those methods
 * stop the loading animation and then store the check-code bitmap and enCode, store the tokens and
 * open the tab screen, or show an error. enCode and decodedByte are shared between the check-code
 * responses, the popup and the login request.
 */
package com.pelmeria.newsroom.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.auth.UserAuthAcitity;
import com.pelmeria.newsroom.base.BaseActivity;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.dto.ResetPasswordDto;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.logic.LoginLogic;
import com.pelmeria.newsroom.common.logic.UserLogic;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.login.UserLoginAccount;
import com.pelmeria.newsroom.setting.entity.User;
import com.pelmeria.newsroom.utils.ClearCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements IListLaunch, View.OnClickListener {
    private String TAG = LoginActivity.class.getSimpleName();

    private EditText inputName;
    private EditText inputPassword;

    /**
     * True while the password is masked; each seePassword tap flips it together with the
     * transformation method and the eye icon.
     */
    private Boolean lock = true;
    private ImageButton clearName;
    private ImageButton clearPassword;
    private ImageButton usernameIcon;
    private ImageButton passwordIcon;

    private Button loginBtn;
    private ImageView loadingImg;
    private ImageView logoIcon;

    private TextView other_phone_number;
    private TextView login_by_phone_number;

    /**
     * Same object as this; it is kept as a field so it can serve as the LoginLogic delegate and as
     * a Context for the DataStoreUtil and CommonUtil calls.
     */
    private LoginActivity self;
    /**
     * Created in initLayoutResource with this activity as its delegate, so every network result it
     * produces comes back through launchData or launchDataError.
     */
    private LoginLogic loginLogic = null;

    private AnimationDrawable animationDrawable;
    private Animation shake;

    private ImageView back;
    private TextView get_verification_code_btn;
    private TextView textview_reset_password;
    private ImageButton seePassword;
    private ImageView verificationCodeIcon;
    private TextView errorMsg;
    private LinearLayout errorLayout;

    /**
     * Built anew on each login tap while enCode is set; the back case in onClick dismisses it and
     * assumes it has already been built.
     */
    private CheckCodeDialog checkCodeDialog;
    /**
     * Assigned only by the CheckCodeDialog constructor, so it stays null until the first popup is
     * built; launchData checks for null before it sets the bitmap.
     */
    private ImageView verificationCodeImg;
    private EditText verificationCode;

    /**
     * Null until a check-code response (from getCheckCode or error 401001001) supplies it; while
     * non-null, a login tap opens the code popup instead of logging in at once, and startLogin
     * sends it as encCode.
     */
    private String enCode = null;
    /**
     * Check-code image decoded from the base64 text of the latest check-code response; it is shown
     * in the popup's image view.
     */
    private Bitmap decodedByte = null;


    /**
     * Number of logo taps needed to open the URL dialog, and the size of the mHits window.
     */
    private final static int COUNTS = 5;//点击次数
    private final static long DURATION = 3000;//规定有效时间
    /**
     * Uptime of the last COUNTS logo taps, oldest first; it starts as zeros.
     */
    private long[] mHits = new long[COUNTS];

    @Override
    protected void initViews() {
        // initLayoutResource must run first, because init attaches listeners to the fields it
        // assigns.
        initLayoutResource();
        init();
    }

    private void initLayoutResource() {
        self = this;
        inputName = (EditText) findViewById(R.id.inputName);
        inputPassword = (EditText) findViewById(R.id.inputPassword);
        verificationCode = (EditText) findViewById(R.id.verification_code);

        clearName = (ImageButton) findViewById(R.id.clearName);
        clearPassword = (ImageButton) findViewById(R.id.clearPassword);
        seePassword = (ImageButton) findViewById(R.id.seePassword);
        usernameIcon = (ImageButton) findViewById(R.id.username_icon);
        passwordIcon = (ImageButton) findViewById(R.id.password_icon);

        verificationCodeIcon = (ImageView) findViewById(R.id.verification_code_icon);

        get_verification_code_btn = (TextView) findViewById(R.id.get_verification_code_btn);
        textview_reset_password = (TextView) findViewById(R.id.textview_reset_password);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loadingImg = (ImageView) findViewById(R.id.loading_img);
        // The layout must give loading_img an AnimationDrawable background, or this cast fails;
        // start and stop on it drive the loading spinner.
        animationDrawable = (AnimationDrawable) loadingImg.getBackground();

        other_phone_number = (TextView) findViewById(R.id.other_phone_number);
        login_by_phone_number = (TextView) findViewById(R.id.login_by_phone_number);

        loginLogic = new LoginLogic(this);
        loginLogic.setDelegate(self);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        errorMsg = (TextView) findViewById(R.id.error_msg);
        // A single shake animation, replayed on the error layout each time a message is shown.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        logoIcon = (ImageView) findViewById(R.id.logo_icon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    private void init() {
        loginBtn.setOnClickListener(this);
        get_verification_code_btn.setOnClickListener(this);
        textview_reset_password.setOnClickListener(this);
        clearName.setOnClickListener(this);
        clearPassword.setOnClickListener(this);
        seePassword.setOnClickListener(this);

        //根据sharedPreferens 读取上次登陆的用户名
        inputName.setText(UserLoginAccount.getAccount(this));

        // Shows the clear button only while the name is non-empty. The saved account is set before
        // this watcher is added, so that prefill does not fire it; the focus listener below
        // updates the button instead.
        inputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputName.getText().length() > 0)
                    clearName.setVisibility(View.VISIBLE);
                else
                    clearName.setVisibility(View.GONE);
            }
        });

        // On focus, switches to the highlighted icon and re-checks the clear button; on blur,
        // restores the plain icon.
        inputName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    usernameIcon.setImageResource(R.drawable.login_username_click);
                    if (inputName.getText().length() > 0)
                        clearName.setVisibility(View.VISIBLE);
                    else
                        clearName.setVisibility(View.GONE);

                } else
                    usernameIcon.setImageResource(R.drawable.login_username);
            }
        });

        // Same rule as for the name field: clearPassword is visible only while the password is
        // non-empty.
        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputPassword.getText().length() > 0)
                    clearPassword.setVisibility(View.VISIBLE);
                else
                    clearPassword.setVisibility(View.GONE);
            }
        });

        inputPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordIcon.setImageResource(R.drawable.password_lock_click);
                    if (inputPassword.getText().length() > 0)
                        clearPassword.setVisibility(View.VISIBLE);
                    else
                        clearPassword.setVisibility(View.GONE);

                } else
                    passwordIcon.setImageResource(R.drawable.password_lock);
            }
        });

        // The verification field changes only its icon on focus; it has no clear button.
        verificationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) verificationCodeIcon.setImageResource(R.drawable.verification_code_click);
                else verificationCodeIcon.setImageResource(R.drawable.verification_code);

            }
        });

        // The logo takes part in onClick only through the five-tap counter.
        logoIcon.setOnClickListener(this);

        other_phone_number.setOnClickListener(this);
        login_by_phone_number.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null unless a field check fails; a non-null value means show the error and send no
        // request.
        String msg = null;
        switch (v.getId()) {
            // Back arrow inside the code popup: it closes the popup and makes sure the login
            // button is usable again, since no login was sent.
            case R.id.back:
                checkCodeDialog.dismiss();
                if (!loginBtn.isEnabled()) {
                    loginBtn.setEnabled(true);
                }
                break;

            case R.id.textview_reset_password:
                Intent resetPassword = new Intent();
                resetPassword.setClass(this, FindPsdActivity.class);
                startActivity(resetPassword);
                break;

            case R.id.get_verification_code_btn:
            // Both of these clear the typed code, check the fields, and then ask LoginLogic for a
            // new code; the image arrives later in launchData.
            case R.id.verification_code_img:
                verificationCode.setText("");

                //检查账号和密码的输入情况
                if (inputName.getText().toString().trim().length() == 0 || "".equals(inputName.getText().toString())) {
                    // trim().length() == 0 already covers the empty string, so a name of "   "
                    // counts as missing; the password is checked only when the name passes.
                    msg = getString(R.string.login_msg_no_username);
                } else if (inputPassword.getText().toString().trim().length() == 0 || "".equals(inputPassword.getText().toString())) {
                    msg = getString(R.string.login_msg_no_password);
                }
                // An error shows the message with a shake; otherwise the request goes out.
                if (msg != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorMsg.setText(msg);
                    errorLayout.startAnimation(shake);
                } else loginLogic.getCheckCode();
                break;

            // The trimmed name is saved as the last account on every login tap, even when the
            // checks below fail.
            case R.id.loginBtn:
                //检查账号和密码的输入情况
                if (inputName.getText().toString().trim().length() == 0 || "".equals(inputName.getText().toString())) {
                    msg = getString(R.string.login_msg_no_username);
                } else if (inputPassword.getText().toString().trim().length() == 0 || "".equals(inputPassword.getText().toString())) {
                    msg = getString(R.string.login_msg_no_password);
                }

                //保存上次登陆的用户
                UserLoginAccount.saveAccount(this, inputName.getText().toString().trim());

                // Three outcomes: a missing field shows an error; a held enCode opens the code
                // popup; otherwise login runs at once with an empty code.
                if (msg != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorMsg.setText(msg);
                    errorLayout.startAnimation(shake);
                } else if (enCode != null) {
                    //显示验证码dialog输入界面
                    checkCodeDialog = new CheckCodeDialog(this);
                    checkCodeDialog.show();
                    // The CheckCodeDialog constructor has just reassigned verificationCodeImg, so
                    // this puts the stored bitmap into the new popup.
                    verificationCodeImg.setImageBitmap(decodedByte);
                    // Focuses the first of the four boxes, then asks for the keyboard on a posted
                    // task.
                    checkCodeDialog.editTexts.get(0).requestFocus();
                    showSoftInput(checkCodeDialog.editTexts.get(0));

                }
                else {
                    // Hides the keyboard before the request starts the loading spinner.
                    hideSoftInput(v);
                    startLogin("");
                }
                break;
            case R.id.seePassword:
                if (lock) {
                    lock = false;
                    inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    seePassword.setImageResource(R.drawable.see_psw);
                } else {
                    lock = true;
                    inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    seePassword.setImageResource(R.drawable.see_psw_close);
                }
                break;
            case R.id.clearName:
                // Clearing the name also removes the saved account, so it is not prefilled on the
                // next visit.
                UserLoginAccount.clearAccount(this);
                inputName.setText("");
                break;
            case R.id.clearPassword:
                inputPassword.setText("");
                break;
            case R.id.logo_icon:
                // Example with COUNTS 5 and DURATION 3000: taps at uptime 10000, 10500, 11000,
                // 11500 and 12000 leave mHits[0] = 10000, which is at least 12000 - 3000 = 9000,
                // so the dialog opens. Slower taps push an older time into mHits[0] and fail the
                // test.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于规定时间，即OK
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    // The dialog is prefilled with the current H5 URL; Ok stores the edited text
                    // through setH5TestUrl and logs the resulting URL.
                    final EditText edit = new EditText(this);
                    edit.setText(UrlUtil.getH5Url(this));
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("H5 测试地址").setView(edit).setNegativeButton("Cancel", null)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    UrlUtil.setH5TestUrl(edit.getText().toString());
                                    Log.w(TAG, "set  H5 Url = " + UrlUtil.getH5Url(LoginActivity.this));
                                }
                            });
                    alert.show();
                }

                break;
            case R.id.other_phone_number:
                CommonUtil.showAppMsg(LoginActivity.this, "实现中！");
                break;
            case R.id.login_by_phone_number:
                Intent byPhoneNumber = new Intent();
                byPhoneNumber.setClass(this, LoginBySMSActivity.class);
                startActivity(byPhoneNumber);
                // This screen is finished, so back from the SMS login screen does not return here.
                finish();
                break;
            // Tapping the popup's image asks for a fresh code; launchData then swaps the bitmap in
            // place.
            case R.id.v_code_img:
                loginLogic.getCheckCode();
                break;
            default:
                break;
        }
    }

    /**
     * 用户登陆
     *
     */
    private void startLogin(String code) {

        // Hides any earlier error before a new attempt.
        errorLayout.setVisibility(View.INVISIBLE);
        // Stays disabled until launchData or launchDataError re-enables it, which blocks a second
        // request while one is pending.
        loginBtn.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", inputName.getText().toString().trim());
        params.put("password", inputPassword.getText().toString().trim());
        // Empty on first use; a successful login that returns a license stores it here for later
        // requests.
        params.put("license", SPUtil.getInstance().getString("face_auth_license", ""));
        String uuid = "12";
        params.put("udid", uuid);
        params.put("jpushId", DataStoreUtil.getJPushRegistId(self));
        // The four characters from the popup, or "" when login runs without the popup.
        params.put("code", code);
        // May be null when no check code has been issued.
        params.put("encCode", enCode);
        params.put("deviceType", Build.MODEL);
        // For example, release "13" with version code 42 gives "安卓13/v42".
        params.put("operatingSystem", "安卓" + Build.VERSION.RELEASE + "/v" + CCPApplication.getInstance().getVersionCode());
        // Logs only the key set, not the values.
        Log.w(TAG, "getTokenInfo: params = " + params.keySet());
        loadingImg.setVisibility(View.VISIBLE);
        animationDrawable.start();
        // The result arrives asynchronously in launchData or launchDataError.
        loginLogic.getTokenInfo(params);
    }

    /**
     * 弹出软件盘
     *
     * @param view 点击屏幕的事件源
     */
    public void showSoftInput(final View view) {
        // With a delay of 0, the task runs after the current click handling returns, once the new
        // focus is in place.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, 0);
    }

    /**
     * 隐藏软键盘
     *
     */
    private void hideSoftInput(View view) {
        // Hides the keyboard tied to the given view's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void launchData(Object result, Object action, Object actionParams) {
        // Each result, of any action, first re-enables login and stops the spinner.
        loginBtn.setEnabled(true);
        animationDrawable.stop();
        loadingImg.setVisibility(View.GONE);
        User user;
        // The action is compared by reference against the LoginLogic and UserLogic constants. For
        // a check code, result is a User whose code holds the base64 image and whose encCode is
        // kept for the next login.
        if (action == LoginLogic.GET_CHECK_CODE.GET_CHECK_CODE) {
            user = (User) result;
            Log.i(TAG, "验证码: code = " + user.getCode());
            Log.i(TAG, "验证码: encCode = " + user.getEncCode());
            String base64 = user.getCode();
            enCode = user.getEncCode();
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The popup may not have been built yet; in that case the bitmap is used when it is
            // next opened.
            if (verificationCodeImg != null) verificationCodeImg.setImageBitmap(decodedByte);
        } else if (action == LoginLogic.USER_GET_TOKEN.GET_DATA) {
            user = (User) result;
            // A null user ends handling here, with nothing saved and no navigation.
            if (user == null) {
                return;
            }
            // Called with the incoming user's id before the new user info is saved.
            ClearCacheUtils.clearLastUserInfo(LoginActivity.this, user.getUserId());
            Log.i(TAG, "launchData: userId = " + user.getUserId());

            DataStoreUtil.saveUserInfo(self, user);
            String accessToken = user.getAccess_token();
            Log.w(TAG, "access_token received = " + (accessToken != null && !"".equals(accessToken)));
            // Without an access token, no tokens are stored and the auth screen opens instead of
            // the tabs.
            if (accessToken == null || "".equals(accessToken)) {
                startActivity(new Intent(LoginActivity.this, UserAuthAcitity.class));
            } else {
                // Stores both tokens; the refresh token is also put under the "sp_a_p" key.
                DataStoreUtil.saveTokenInfo(self, accessToken, user.getRefresh_token());
                SPUtil.getInstance().putString("sp_a_p", user.getRefresh_token());
                user.setPassword(inputPassword.getText().toString().trim());
                // The license is overwritten only when the server returns one, so an existing
                // license survives a response without it.
                if (user.getLicense() != null) {
                    SPUtil.getInstance().putString("face_auth_license", user.getLicense());
                }
                //进入首页
                Intent goTabs = new Intent();
                goTabs.setClass(this, TabViewsActivity.class);
                // This activity is not finished after it opens the tabs.
                startActivity(goTabs);
            }
        } else if (action == UserLogic.USER_RESET_PASSWORD_ACTION.RESET_PASSWORD) {
            // Reset-password result: null shows the check-failed text; otherwise the server's tip
            // is shown.
            animationDrawable.stop();
            loadingImg.setVisibility(View.GONE);
            if (result == null) {
                showMsg(getString(R.string.login_reset_password_msg_check_fail));
            } else {
                showMsg(((ResetPasswordDto) result).getData().getTip());
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Same reset as in launchData, so a failed request also frees the button and the spinner.
        loginBtn.setEnabled(true);
        animationDrawable.stop();
        loadingImg.setVisibility(View.GONE);
        int err = errorInfo.getErrorCode();
        // String.valueOf turns a null message into "null", which is why the fallback below also
        // tests for that text.
        String errMsg = String.valueOf(errorInfo.getErrorMsg());

        //错误码401001001，发出图片检验码校验，否则提示错误msg
        if (err == 401001001) {
            // For this code, userInfo is read as a map holding "base64" and "enCode". The next
            // login tap then opens the code popup; the popup is not opened here.
            HashMap<String, String> obj = (HashMap<String, String>) errorInfo.getUserInfo();
            Log.i(TAG, "验证码: encCode = " + obj.get("enCode"));
            Log.i(TAG, "验证码: code = " + obj.get("enCode"));
            String base64 = obj.get("base64");
            enCode = obj.get("enCode");
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(data, 0, data.length);

            errorLayout.setVisibility(View.VISIBLE);
            errorMsg.setText(errMsg);
            errorLayout.startAnimation(shake);
        } else {
            // An empty message, or "null" in any case, is replaced with the generic
            // network-failure text.
            if (errMsg == null || "".equals(errMsg) || "null".equals(errMsg.toLowerCase())) {
                errMsg = getString(R.string.common_msg_network_fail);
            }
            errorLayout.setVisibility(View.VISIBLE);
            errorMsg.setText(errMsg);
            errorLayout.startAnimation(shake);
        }
    }

    private void showMsg(String msg) {
        // Logs the message and also shows it to the user.
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(self, msg);
    }

    /**
     * 自定义获取验证码Dialog
     */
    private class CheckCodeDialog implements View.OnTouchListener {
        /**
         * View inflated from the check-code layout; it holds the four boxes, the back arrow and
         * the code image.
         */
        private View mMenuView;
        /**
         * Focusable popup, full width and content height, shown at the bottom of the screen.
         */
        private PopupWindow popupWindow;
        private Activity mContext;

        /**
         * Box order follows these ids; index 0 is the first character, and checkAndCommit joins
         * the boxes in this order.
         */
        int[] editIds = new int[]{R.id.edit0, R.id.edit1, R.id.edit2, R.id.edit3};
        ArrayList<EditText> editTexts = new ArrayList<>();

        /**
         * Builds the four boxes and their listeners, then points the activity's back and
         * verificationCodeImg fields at this popup's views before it creates the window.
         */
        public CheckCodeDialog(Activity context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            this.mContext = context;

            //将布局文件转换为View对象(获取布局文件的视图)
            mMenuView = inflater.inflate(R.layout.activity_login_check_code_dialog, null);
            // Collected first so that every box exists before the listeners below refer to a
            // neighbour.
            for (int i = 0; i < 4; i++) {
                EditText editText = ((EditText) mMenuView.findViewById(editIds[i]));
                editTexts.add(editText);
            }
            for (int i = 0; i < 4; i++) {
                final int finalI = i;
                // After any change, a non-empty box 0 to 2 moves focus to the next box after 200
                // ms, and every change then runs checkAndCommit.
                editTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (editTexts.get(finalI).getText().length() > 0 && finalI < 3) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    editTexts.get(finalI + 1).requestFocus();
                                }
                            }, 200);
                        }

                        checkAndCommit();
                    }
                });
                // Delete on key-down moves focus back one box. The loop runs upward, so once focus
                // moves to box i-1 the later boxes are no longer focused, and focus moves by only
                // one box per press. Returning false lets the box still handle the key itself.
                editTexts.get(i).setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                            for (int i = 0; i < 4; i++) {
                                if (editTexts.get(i).isFocused()) {
                                    if (i > 0) editTexts.get(i - 1).requestFocus();
                                }
                            }
                        }
                        return false;
                    }
                });
            }
            // Back arrow and image clicks go to the activity's onClick, through R.id.back and
            // R.id.v_code_img.
            back = (ImageView) mMenuView.findViewById(R.id.back);
            back.setOnClickListener(LoginActivity.this);

            verificationCodeImg = (ImageView) mMenuView.findViewById(R.id.v_code_img);
            verificationCodeImg.setOnClickListener(LoginActivity.this);

            //设置弹窗口
            popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //动画效果
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            //设置弹窗背景
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));
            // Half-transparent backdrop behind the popup content.
            popupWindow.setBackgroundDrawable(dw);

            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            //设置弹窗口的背景 (设置popupview的focusable设为true,PopupWindow的背景才会生效)
            popupWindow.setFocusable(true);

            //为弹窗口视图view设置触摸监听
            mMenuView.setOnTouchListener(this);
        }

        /**
         * Joins the four boxes in order and stops at the first empty one. For example,
         * "7","3","","9" sends nothing, while "7","3","1","9" gives "7319". That code is sent 500
         * ms later, after the keyboard is hidden and the popup dismissed.
         */
        private void checkAndCommit() {
            boolean commit = true;
            StringBuilder stringBuilder = new StringBuilder();
            String sing;
            for (int i = 0; i < 4; i++) {
                sing = editTexts.get(i).getText().toString();
                if (sing.length() == 0) {
                    commit = false;
                    break;
                } else stringBuilder.append(sing);
            }
            //四位验证码都已输入时提交
            if (commit) {
                //隐藏弹出校验码dialog，启动登录流程，用户名密码校验和检验验证码一起。
                hideSoftInput(editTexts.get(0));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        popupWindow.dismiss();
                        startLogin(stringBuilder.toString());
                    }
                }, 500);

            }
        }

        /**
         * Anchors at the first child of the activity's content view, at bottom center with no
         * offset.
         */
        public void show() {
            //显示窗口
            View rootView = ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

        }

        /**
         * Dismisses the window without touching the activity's login state.
         */
        public void dismiss() {
            popupWindow.dismiss();
        }

        /**
         * Returns true, so touches on the popup's own background are consumed there.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On key-down, if the focused view is an EditText and the touch falls outside it, the
        // keyboard is hidden; normal dispatch continues in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // For other actions, the window gets the event first; if it does not consume it, the
            // activity's own handling runs.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds, with
     * edges counted as outside. Example: a box at left 40, top 300, 600 wide and 120 high gives
     * false for (100, 350) and true for (100, 500).
     */
    public boolean isClickEt(View v, MotionEvent ev) {
        if (v != null) {
            if (v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                return !(ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom);
            }

        }
        return false;
    }
}

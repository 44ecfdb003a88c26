/*
 * Logs a user in with a phone number and an SMS verification code. initView wires the clickable
 * views to onClick, which validates the inputs, asks LoginLogic either to send a code or to log
 * in, and shows progress. LoginLogic answers through launchData and launchDataError, matched by
 * the LoginLogic constant passed as typeCode. A 60-second TimeCount blocks re-sending a code, and
 * a shaking error bar shows validation and server errors. Touches outside the focused text field
 * hide the keyboard. A successful login stores the user and tokens and opens the home tabs, and
 * two links switch to the one-tap or username-password screens.
 */
package com.pelmeria.newsroom.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.auth.UserAuthAcitity;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.logic.LoginLogic;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.entity.User;
import com.pelmeria.newsroom.utils.ClearCacheUtils;

import java.util.HashMap;

import org.kymjs.aframe.utils.StringUtils;

/**
 * 手机验证码登录
 */
public class LoginBySMSActivity extends Activity implements View.OnClickListener, IListLaunch {

    private static final String TAG = "LoginBySMSActivity";

    /**
     * Clear buttons are shown only while their field has text, which the watchers in initView
     * handle.
     */
    private LinearLayout clearNumber;
    private EditText inputNumber;

    private LinearLayout clearVerificationCode;
    private EditText verificationCode;
    private TextView getVerificationCodeBtn;

    private Button loginBtn;

    /**
     * The loading spinner is loadingImg's background AnimationDrawable; it starts when login is
     * sent and stops in launchDataError.
     */
    private ImageView loadingImg;
    private AnimationDrawable animationDrawable;

    private LoginLogic loginLogic = null;
    private LinearLayout errorLayout;
    private TextView errorMsg;
    /**
     * Loaded once in initView and replayed on errorLayout for each validation or server error.
     */
    private Animation shake;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_sms);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColorWhite(this);

        initView();

        // Registers this activity as delegate, so both the code request and the login result come
        // back to launchData or launchDataError.
        loginLogic = new LoginLogic(this);
        loginLogic.setDelegate(this);
    }

    private void initView() {
        // 中国+86 手机号码归属地查询
        LinearLayout numberAttribution = findViewById(R.id.number_attribution_more);
        numberAttribution.setOnClickListener(this);

        clearNumber = findViewById(R.id.clearNumber);
        clearNumber.setOnClickListener(this);
        inputNumber = findViewById(R.id.inputNumber);
        inputNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear button only while the number field holds at least one character.
                if (inputNumber.getText().length() > 0 ){
                    clearNumber.setVisibility(View.VISIBLE);
                }else{
                    clearNumber.setVisibility(View.GONE);
                }
            }
        });

        // 获取通讯录
        LinearLayout contactBook = findViewById(R.id.contact_book);
        contactBook.setOnClickListener(this);

        // 验证码
        verificationCode = findViewById(R.id.verification_code);
        // This watcher uses clearVerificationCode, which is assigned a few lines below; that works
        // because afterTextChanged runs only on text changes after initView has returned.
        verificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (verificationCode.getText().length() > 0 ){
                    clearVerificationCode.setVisibility(View.VISIBLE);
                }else{
                    clearVerificationCode.setVisibility(View.GONE);
                }
            }
        });

        getVerificationCodeBtn = findViewById(R.id.get_verification_code_btn);
        getVerificationCodeBtn.setOnClickListener(this);

        clearVerificationCode = findViewById(R.id.clear_verification_code);
        clearVerificationCode.setOnClickListener(this);

        // 登录按钮
        loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        loadingImg = findViewById(R.id.loading_img);

        // The cast requires loading_img's background in the layout to be an AnimationDrawable, or
        // a ClassCastException is thrown.
        animationDrawable = (AnimationDrawable)loadingImg.getBackground();

        errorLayout = findViewById( R.id.error_layout );
        errorMsg = findViewById( R.id.error_msg );

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        TextView thisPhoneNumber = findViewById(R.id.this_phone_number);
        thisPhoneNumber.setOnClickListener(this);

        TextView usernamePasswordLogin = findViewById(R.id.username_password_login);
        usernamePasswordLogin.setOnClickListener(this);

        // 60000 ms with 1000 ms ticks gives a 60-second lock on requesting another code.
        time = new TimeCount(60000,1000);
    }

    /**
     * Created once in initView; each successful validation in the code request restarts it through
     * start().
     */
    private TimeCount time ;

    /**
     * 获取验证码按钮的倒计时
     */
    private class TimeCount extends CountDownTimer {

        /**
         *  millisInFuture:倒计时的时长
         *  countDownInterval：每次回调方法的时间间隔
         */
        private TimeCount(long millisInFuture, long countDownInterval ) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            getVerificationCodeBtn.setClickable(false);
            // Shows whole seconds left by integer division; for example, 45300 ms shows "45 秒".
            // Each tick also keeps the button unclickable.
            getVerificationCodeBtn.setText((millisUntilFinished / 1000) + " 秒");
            getVerificationCodeBtn.setTextColor(getColor(R.color.color_999999));
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label, the clickability and the active color so a new code can be
            // requested.
            getVerificationCodeBtn.setText("获取验证码");
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setTextColor(getColor(R.color.color_7CCBFE));
        }
    }

    @Override
    public void onClick(View view) {
        // Stays null unless a validation fails; a non-null message shows the error bar and returns
        // before any request.
        String msg = null;
        switch (view.getId()){
            case R.id.number_attribution_more:
                // 中国+86 手机号码归属地查询
                CommonUtil.showAppMsg( LoginBySMSActivity.this , "实现中！");
                break;

            case R.id.clearNumber:
                inputNumber.setText("");
                break;
            case R.id.contact_book:
                CommonUtil.showAppMsg( LoginBySMSActivity.this , "实现中！");
                break;

            case R.id.clear_verification_code:
                verificationCode.setText("");
                break;
            // The number must be non-blank after trimming and pass StringUtils.isPhone, and the
            // first failing check chooses the message.
            case R.id.get_verification_code_btn:
                //验证码校验
                if ( inputNumber.getText().toString().trim().length() == 0 ||
                        "".equals( inputNumber.getText().toString() ) ) {
                    // 手机号码校验错误
                    msg = getString( R.string.phone_number_msg_check_fail );
                } else if ( !StringUtils.isPhone( inputNumber.getText().toString().trim() ) ) {
                    // 手机号码格式错误
                    msg = getString( R.string.enter_valid_phone_number );
                }
                if( msg != null ){
                    errorLayout.setVisibility( View.VISIBLE );
                    errorMsg.setText( msg );
                    errorLayout.startAnimation(shake );
                    return;
                }
                // Hides an error bar left over from an earlier failure before sending the request.
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    errorLayout.setVisibility(View.GONE);
                }
                // Locks the button at once, before the first timer tick; launchData for
                // GET_CHECK_CODE restores the color and clickability.
                getVerificationCodeBtn.setClickable(false);
                getVerificationCodeBtn.setTextColor(getColor(R.color.hot_background_color));

                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("phone", inputNumber.getText().toString().trim());
                // telCode is always "86", whatever number is entered.
                map1.put("telCode", "86");
                map1.put("deviceType", Build.MODEL);
                map1.put("operatingSystem", "安卓" + Build.VERSION.RELEASE + "/v" +
                                            CCPApplication.getInstance().getVersionCode());
                loginLogic.loginGetCheckCode(map1);
                // The countdown starts at once and keeps running even if the server later reports
                // a failure.
                time.start();
                break;
            // 登录
            case R.id.loginBtn:
                //验证码校验
                if ( inputNumber.getText().toString().trim().length() == 0 ||
                        "".equals( inputNumber.getText().toString() ) ) {
                    // 手机号码校验错误
                    msg = getString( R.string.phone_number_msg_check_fail );
                } else if ( !StringUtils.isPhone( inputNumber.getText().toString().trim() ) ) {
                    // 手机号码格式错误
                    msg = getString( R.string.enter_valid_phone_number );
                } else if ( verificationCode.getText().toString().trim().length() == 0 ||
                        "".equals( verificationCode.getText().toString() ) ) {
                    // 验证码校验错误
                    msg = getString( R.string.login_msg_no_verification_code );
                }
                // Same number checks as for the code request, plus a verification code that is
                // non-blank after trimming.
                if( msg != null ){
                    errorLayout.setVisibility( View.VISIBLE );
                    errorMsg.setText( msg );
                    errorLayout.startAnimation(shake );
                    return;
                }

                // 验证码校验成功
                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", inputNumber.getText().toString().trim());
                map.put("vcode", verificationCode.getText().toString().trim());

                // Falls back to "" when no license is stored; a successful login may store a new
                // one for next time.
                String license = SPUtil.getInstance().getString("face_auth_license","");
                map.put("license", license);
                String jpushId = DataStoreUtil.getJPushRegistId( this );
                map.put("jpushId", jpushId);
                //手机信息
                map.put("deviceType", Build.MODEL);
                // 操作系统+ 版本号
                map.put("operatingSystem", "安卓" + Build.VERSION.RELEASE + "/v" +
                        CCPApplication.getInstance().getVersionCode());
                loginLogic.loginByPhone(map);
                // The button stays disabled and the spinner runs until a result arrives.
                // launchDataError re-enables it, and success finishes the activity.
                loginBtn.setEnabled(false);
                loadingImg.setVisibility(View.VISIBLE);
                animationDrawable.start();

                break;
            case R.id.username_password_login:
                // 用户密码登录
                Intent intent = new Intent();
                intent.setClass( this , LoginActivity.class);
                startActivity( intent );
                finish();
                break;
            case R.id.this_phone_number:

                // Reuses the intent variable declared in the previous case, since both cases share
                // the switch's scope.
                intent = new Intent();
                intent.setClass( this , LoginByOnClickActivity.class);
                startActivity( intent );
                finish();
                break;
            default:

        }
    }
    private void showMsg(String msg){
        Log.w(TAG, msg);
        CommonUtil.showAppMsg( LoginBySMSActivity.this , msg );
    }

    @Override
    public void launchData(Object data, Object typeCode, Object otherCode) {
        // Matched by identity with the LoginLogic constants; any other typeCode is ignored.
        if( typeCode == LoginLogic.USER_GET_TOKEN.GET_CHECK_CODE ){
            // While TimeCount is still running, its next onTick makes the button unclickable
            // again, so it stays locked until onFinish.
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setTextColor(getColor(R.color.color_7CCBFE));

            //获取验证码
            PeopleBaseRes res = (PeopleBaseRes) data;
            // Either 200 or 0 counts as sent. Any other code shows the server's message.
            if(res.getCode() == 200 || res.getCode() == 0 ){
                // 成功了
                showMsg("发送成功！");
            }else {
                // 失败
                showMsg(res.getMsg());
                loginBtn.setEnabled(true);
            }
        }else if( typeCode == LoginLogic.USER_GET_TOKEN.GET_DATA_BY_PHONE ){
            // 人员登录
            User user = (User) data;
            // A null user returns with no navigation.
            if( user == null ){
                return;
            }
            // 最后登录的用户发生变更, 清除上次登录的用户缓存信息
            ClearCacheUtils.clearLastUserInfo( this , user.getUserId() );

            Log.i( TAG ,"launchData: userId = "+ user.getUserId() );
            // 记录登录的用户信息
            DataStoreUtil.saveUserInfo( this , user );
            String token = user.getAccess_token();
            Log.w( TAG, "access_token received: "+ ( token != null && !"".equals( token ) ) );
            // A missing or empty access token goes to UserAuthAcitity without storing a token,
            // although the user info was saved above.
            if( token == null ||"".equals( token ) ){
                Intent intent = new Intent(this, UserAuthAcitity.class);
                startActivity( intent );
                finish();
                return;
            }
            DataStoreUtil.saveTokenInfo(this,token,user.getRefresh_token());

            DataStoreUtil.saveUserInfo( this , user );

            // A stored license is replaced only when the server returns one; the login request
            // above reads it under this key.
            if (user.getLicense() != null){
                SPUtil.getInstance().putString("face_auth_license" , user.getLicense());
            }
            // 主页
            Intent intent = new Intent();
            intent.setClass( this , TabViewsActivity.class);
            startActivity( intent );
            finish();

        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Undoes the in-progress state set by the login click before the error is shown.
        loginBtn.setEnabled(true);
        loadingImg.setVisibility(View.INVISIBLE);
        animationDrawable.stop();
        // String.valueOf turns a null message into "null", which the check below replaces with the
        // network-failure string.
        String msg=String.valueOf(errorInfo.getErrorMsg());
        if("".equals(msg)||"null".equals(msg.toLowerCase())){
            msg=getString(R.string.common_msg_network_fail);
        }
        errorLayout.setVisibility( View.VISIBLE );
        errorMsg.setText( msg );
        errorLayout.startAnimation(shake );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch lands outside the focused EditText,
        // and the event is then dispatched normally. Other actions go to the window first and fall
        // back to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 点击位置在焦点所在的文本输入框之外时隐藏软键盘
            if (isClickEt(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle; a null or non-EditText view returns false.
     */
    public boolean isClickEt(View view, MotionEvent ev) {
        if (view instanceof EditText) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside; for
            // example, with left=100, x=100 the keyboard is hidden.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}

/*
 * Tries one-tap login with the device's own number through the JVerification SDK, and falls back
 * to other login screens when that path cannot continue. onCreate asks for READ_PHONE_STATE, and
 * once it is granted or already held, loginAuth checks the network, builds the SDK auth page with
 * two extra links and starts the SDK login. A success code hands the SDK token to
 * LoginLogic.easyLogin, whose answer comes back through the IListLaunch callbacks launchData or
 * launchDataError. Those store the user and token, then open the home tabs or send the user to
 * another login screen. The activity sets no layout of its own, and most exits start another
 * activity and finish this one.
 */
package com.pelmeria.newsroom.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.auth.UserAuthAcitity;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.logic.LoginLogic;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.setting.entity.User;
import com.pelmeria.newsroom.utils.ClearCacheUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginByOnClickActivity extends Activity implements IListLaunch {

    /**
     * Holds the fully qualified class name and tags every log line written here.
     */
    private String TAG = LoginByOnClickActivity.class.getName();

    /**
     * Created in onCreate with this activity as its delegate, so LoginLogic's results arrive in
     * launchData or launchDataError.
     */
    private LoginLogic loginLogic = null;
    
    /**
     * onRequestPermissionsResult checks only grantResults[0], which matches this one-entry array.
     */
    private String [] permissions = {
            "android.permission.READ_PHONE_STATE"
    };

    private static final String LOGIN_CODE = "login_code";
    private static final String LOGIN_CONTENT = "login_content";
    private static final String LOGIN_OPERATOR = "login_operator";
    /**
     * Default passed to getInt, so initLoginResult can tell a bundle that has LOGIN_CODE from one
     * that does not; a real code equal to this value would be skipped as well.
     */
    private static final int LOGIN_CODE_UNSET = -1562;
    /**
     * Static, so every instance shares it across recreations; onResume reads it.
     */
    private static Bundle savedLoginState = new Bundle();
    private final int REQUEST_READ_PHONE_STATE = 111;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         // Starts the whole flow. With the permission already held this calls loginAuth directly;
         // otherwise the flow resumes in onRequestPermissionsResult.
         requestPhonePermissions(permissions);

        loginLogic = new LoginLogic(this);
        loginLogic.setDelegate(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w(TAG, "onResume: --------------------" );
        // Re-reads the stored result on every resume; initLoginResult only logs it.
        if (savedLoginState != null ){
            initLoginResult(savedLoginState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent: ---------------------");
        // Extras without LOGIN_CODE pass through initLoginResult without effect.
        if (intent.getExtras() != null){
            initLoginResult(intent.getExtras());
        }
    }
    
    /**
     * Runs only from API M up. If READ_PHONE_STATE is already granted, loginAuth starts at once.
     * Otherwise perms is requested under REQUEST_READ_PHONE_STATE and the flow continues in
     * onRequestPermissionsResult.
     */
    private void requestPhonePermissions(String[] perms) {
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED ) {
                ActivityCompat.requestPermissions(this, perms, REQUEST_READ_PHONE_STATE);
            }else{
                loginAuth();
            }
        }
    }

    @Override
    public void launchData(Object data, Object typeCode, Object otherCode) {
        // typeCode is matched with ==, so it must be the very same object as the LoginLogic
        // constant; other result types are ignored.
        if( typeCode == LoginLogic.USER_GET_TOKEN.JV_GET_DATA ){
            // 人员登录
            User user = (User) data;
            // A null user returns without navigating, which leaves this activity open.
            if( user == null ){
                return;
            }
            // 最后登录的用户发生变更, 清除上次登录的用户缓存信息
            ClearCacheUtils.clearLastUserInfo( this , user.getUserId() );

            Log.i( TAG ,"launchData: userId = "+ user.getUserId() );
            // 记录登录的用户信息
            DataStoreUtil.saveUserInfo( this , user );
            String token = user.getAccess_token();
            Log.w(TAG,"access_token received: "+ ( token != null && !"".equals( token ) ) );
            // A missing or empty access token goes to UserAuthAcitity instead of home; the user
            // info saved above stays, but no token is stored.
            if( token == null ||"".equals( token ) ){
                Intent intent = new Intent(this, UserAuthAcitity.class);
                startActivity( intent );
                finish();
                return;
            }
            DataStoreUtil.saveTokenInfo(this,token,user.getRefresh_token());

            // The refresh token is also kept under "sp_a_p" in SPUtil, in addition to the
            // DataStoreUtil copy.
            SPUtil.getInstance().putString("sp_a_p" , user.getRefresh_token());
            
            DataStoreUtil.saveUserInfo( this , user );

            // A stored license is overwritten only when the server returns one; loginAuth reads it
            // back under the same key for the next request.
            if (user.getLicense() != null){
                SPUtil.getInstance().putString("face_auth_license" , user.getLicense());
            }
            // 主页
            Intent intent = new Intent();
            intent.setClass( LoginByOnClickActivity.this , TabViewsActivity.class);
            startActivity( intent );
            finish();

        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // String.valueOf turns a null message into "null", and the case-insensitive check catches
        // it; for example, "NULL" becomes the network-failure string.
        String msg=String.valueOf(errorInfo.getErrorMsg());
        if("".equals(msg)||"null".equals(msg.toLowerCase())){
            msg=getString(R.string.common_msg_network_fail);
        }
        showMsg(msg);
        // Every error, whatever the message, falls back to LoginActivity and closes this screen.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    

    private void showMsg(String msg){
        Log.w(TAG, msg);
        CommonUtil.showAppMsg( this , msg );
    }

    private void initLoginResult(Bundle bundle) {
        // For example, a bundle with no "login_code" yields -1562 and nothing is logged; a bundle
        // holding 6000 logs its content and operator.
        int code = bundle.getInt(LOGIN_CODE, LOGIN_CODE_UNSET);
        if (code != LOGIN_CODE_UNSET) {
            String content = bundle.getString(LOGIN_CONTENT);
            String operator = bundle.getString(LOGIN_OPERATOR);

            Log.d(TAG, "[" + code + "]message=" + content + ", operator=" + operator);
        }
    }


    private void loginAuth(){
        // When the SDK reports the network cannot verify, the flow goes to LoginActivity with a
        // toast and never builds the auth page.
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        if(!verifyEnable){
            Log.w(TAG, "[JV],msg = " + "当前网络环境不支持认证" );
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            ToastUtil.toastLongMessage("当前网络环境不支持本机号码登录");
            finish();
            return;
        }
        // 其他手机号登录
        TextView otherPhoneNumberCustomView = new TextView(this);
        otherPhoneNumberCustomView.setText(getString(R.string.use_other_phone_number));
        otherPhoneNumberCustomView.setTextColor(getResources().getColor(R.color.color_7CCBFE));
        otherPhoneNumberCustomView.setTextSize(13f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The links get the same 350 dp top margin. One aligns to the parent's left edge with a 30
        // dp left margin and the other to the right edge with a 30 dp right margin, so they sit on
        // one row.
        int topMargin =350;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.setMargins(dp2Pix(this,30f),dp2Pix(this,topMargin),0,0);
        otherPhoneNumberCustomView.setLayoutParams(params);

        // 用户名密码登录
        TextView usernameCustomView = new TextView(this);
        usernameCustomView.setText(getString(R.string.username_password_login));
        usernameCustomView.setTextColor(getResources().getColor(R.color.color_7CCBFE));
        usernameCustomView.setTextSize(13f);
        RelativeLayout.LayoutParams usernameCustomViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int topMarginUsername =350;
        usernameCustomViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        usernameCustomViewParams.setMargins(0,dp2Pix(this,topMarginUsername),dp2Pix(this,30f),0);
        usernameCustomView.setLayoutParams(usernameCustomViewParams);

        // The Y offsets stack the page from top to bottom: logo at 120, number at 220, slogan at
        // 250 and button at 300, with the custom links below at 350.
        JVerifyUIConfig jVerifyUIConfig = new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("login_backgroud")
                .setNavHidden(true)
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoHidden(false)
                .setNumberColor(0xFF333333)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setLogBtnHeight(38)
                .setPrivacyState(true)
                .setPrivacyMarginL(30)
                .setSloganTextColor(0xFF999999)
                .setLogoOffsetY(120)
                .setLogoImgPath("ic_launcher")
                .setNumFieldOffsetY(220)
                .setNumberSize(20)
                .setSloganOffsetY(250)
                .setSloganTextSize(13)
                .setLogBtnOffsetY(300)
                .addCustomView(otherPhoneNumberCustomView,true,new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        Log.w(TAG, "其他手机号登录");
                        Intent intent = new Intent();
                        intent.setClass( LoginByOnClickActivity.this , LoginBySMSActivity.class);
                        startActivity( intent );
                        finish();
                    }
                })
                .addCustomView(usernameCustomView,true,new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        Log.w(TAG, "用户名密码登录");
                        Intent intent = new Intent();
                        intent.setClass( LoginByOnClickActivity.this , LoginActivity.class);
                        startActivity( intent );
                        finish();
                    }
                })
                .build();

        // The config is applied before loginAuth below so that the auth page it opens uses this
        // layout.
        JVerificationInterface.setCustomUIWithConfig(jVerifyUIConfig);

        JVerificationInterface.loginAuth(this, false, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, String operator, JSONObject jsonObject) {
                Log.w(TAG, "极光 loginAuth() start --------------------------------" );
                // 成功时 content 为登录 token, 不写入日志
                Log.w(TAG, "code = " + code + (code == 6000 ? "" : ", message = " + content));
                // The code treats 6000 as success and sends the token to the server. Any other
                // code sends the user to LoginActivity.
                if (code == 6000) {
                    Log.w(TAG, "operator=" + operator);

                    HashMap<String, Object> map = new HashMap<>();
                    String jpushId = DataStoreUtil.getJPushRegistId( LoginByOnClickActivity.this );
                    map.put("jpushId",jpushId);
                    // The SDK token travels as jpushToken. The license falls back to "" when none
                    // has been stored yet.
                    map.put("jpushToken", content);
                    map.put("license", SPUtil.getInstance().getString("face_auth_license",""));
                    map.put("deviceType", Build.MODEL);
                    // Built from the release and the version code; for example, release "11" with
                    // version code 35 gives "安卓11/v35".
                    map.put("operatingSystem", "安卓" + Build.VERSION.RELEASE + "/v" +
                                               CCPApplication.getInstance().getVersionCode() );

                    // The server's answer returns through launchData with JV_GET_DATA, or through
                    // launchDataError.
                    loginLogic.easyLogin(map);

                } else {
                    Log.w(TAG, "用户名密码登录");
                    Intent intent = new Intent();
                    intent.setClass( LoginByOnClickActivity.this , LoginActivity.class);
                    startActivity( intent );
                    finish();
                }
                Log.w(TAG, "极光 loginAuth() end ---------------------------------" );

            }

        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Auth page events are only logged and do not change the flow.
                Log.d(TAG,"[onEvent]. ["+cmd+"]message="+msg);
            }
        });

    }


    /**
     * dp转px
     * @param context 上下文
     * @param dp 需要转的值
     * @return  结果
     */
    private  int dp2Pix(Context context, float dp) {
        float density;
        try {
            // If reading the density throws, the dp value is returned unscaled.
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 30 dp at density
        // 2.75 gives 82.5 + 0.5 = 83 px.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored here.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            //check if get this permission
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loginAuth();
            } else {
                // 未获得权限, 转到用户名密码登录
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                Log.w(TAG, "没有获取 READ_PHONE_STATE 权限");
            }
        }
    }
}

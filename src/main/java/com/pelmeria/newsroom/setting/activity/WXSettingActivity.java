/*
 * Shows a screen with one text field that starts read-only and becomes editable after the edit
 * button is tapped, which also makes postLayout visible. onCreate inflates the layout, binds the
 * views in initView and then runs initData, which creates a UserInfoLogin with this activity as
 * its delegate and requests user info. Tapping save shows loadingImg and starts its frame
 * animation. launchData stops and hides the animation only for a result tagged as the
 * reset-password action, and launchDataError shows the error's message.
 */
package com.pelmeria.newsroom.setting.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.logic.UserLogic;
import com.pelmeria.newsroom.setting.logic.UserInfoLogin;

public class WXSettingActivity extends Activity implements IListLaunch, View.OnClickListener {
    private static final String TAG = WXSettingActivity.class.getSimpleName();
    private UserInfoLogin mLogic = null;
    private EditText wxEditSecreat;
    private ImageButton backBtn;
    private ImageButton wxEditBtn;
    private RelativeLayout postLayout;
    private Button saveBtn;
    private ImageView loadingImg;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_wx_setting);
        // initView must run before initData, because initData reads wxEditSecreat and loadingImg,
        // which stay null until findViewById assigns them.
        initView();
        initData();
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        wxEditBtn = (ImageButton) findViewById(R.id.wx_edit_btn);
        wxEditBtn.setOnClickListener(this);
        wxEditSecreat =  (EditText) findViewById(R.id.wx_secreat);
        wxEditSecreat.setOnClickListener(this);
        postLayout = (RelativeLayout) findViewById(R.id.post_layout);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);

        loadingImg = (ImageView) findViewById(R.id.loading_img);
    }

    private void initData() {
        StatusBarUtil.setStatusBarColorBlue(this);
        mLogic = new UserInfoLogin(this);
        mLogic.setDelegate(this);
        mLogic.getUserInfo();
        // Both flags are cleared so the field opens read-only; the wx_edit_btn case in onClick
        // sets them again and adds focusableInTouchMode so a touch can place the cursor.
        wxEditSecreat.setFocusable(false);
        wxEditSecreat.setClickable(false);
        // 加载图片动画
        animationDrawable = (AnimationDrawable) loadingImg.getBackground();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wx_edit_btn:
                wxEditSecreat.setFocusable(true);
                wxEditSecreat.setFocusableInTouchMode(true);
                wxEditSecreat.setClickable(true);
                postLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.saveBtn:
                loadingImg.setVisibility(View.VISIBLE);
                // animationDrawable is taken from loadingImg's background in initData, so
                // loading_img needs an animation-list background; any other drawable makes that
                // cast throw ClassCastException while the screen is created.
                animationDrawable.start();
                break;
        }


    }

    @Override
    public void launchData(Object result, Object tag, Object explain) {
        // The == test compares identity, so only that exact constant hides the spinner; a result
        // with any other tag leaves the animation as it is.
        if (tag == UserLogic.USER_RESET_PASSWORD_ACTION.RESET_PASSWORD) {
            loadingImg.setVisibility(View.INVISIBLE);
            animationDrawable.stop();
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        CommonUtil.showAppMsg(this, error.getErrorMsg());
    }
}

/*
 * Shows a menu of four rows and a back button, and every click goes to one onClick handler. The
 * two rows with WB ids only show a fixed message. The two rows with WX ids open WXSettingActivity.
 * During creation the activity builds a UserInfoLogin with itself as delegate and requests user
 * info. launchData's switch has no cases, so results change nothing on screen, and errors are
 * shown as a message.
 */
package com.pelmeria.newsroom.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.setting.logic.UserInfoLogin;

public class WXWBSettingActivity extends Activity implements IListLaunch, View.OnClickListener {
    private static final String TAG = WXWBSettingActivity.class.getSimpleName();
    private UserInfoLogin mLogic = null;
    private ImageButton backBtn;
    private RelativeLayout ZXWB;
    private RelativeLayout ZXWX;
    private RelativeLayout QWWB;
    /**
     * Unlike the other rows, QWWX is typed as ViewGroup, and only click handling is used on it, so
     * any ViewGroup in the layout fits.
     */
    private ViewGroup QWWX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_wx_wb_setting);
        initView();
        initData();
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        ZXWB = (RelativeLayout) findViewById(R.id.ZX_WB_layout);
        ZXWB.setOnClickListener(this);
        ZXWX = (RelativeLayout) findViewById(R.id.ZX_WX_layout);
        ZXWX.setOnClickListener(this);
        QWWB = (RelativeLayout) findViewById(R.id.QW_WB_layout);
        QWWB.setOnClickListener(this);
        QWWX = (ViewGroup) findViewById(R.id.QW_WX_layout);
        QWWX.setOnClickListener(this);
    }

    private void initData() {
        StatusBarUtil.setStatusBarColorBlue(this);
        mLogic = new UserInfoLogin(this);
        mLogic.setDelegate(this);
        mLogic.getUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The cases fall through, so both WB rows share one message and both WX rows share one
            // navigation.
            case R.id.ZX_WB_layout:
            case R.id.QW_WB_layout:
                CommonUtil.showAppMsg(this, "实现中！");
                break;
            case R.id.ZX_WX_layout:
            case R.id.QW_WX_layout:
                // An explicit Intent with no extras opens WXSettingActivity, which then loads its
                // own user info.
                Intent intent = new Intent();
                intent.setClass(this, WXSettingActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void launchData(Object result, Object tag, Object explain) {
        // The cast unboxes tag, so a null or non-Integer tag throws before the empty switch is
        // reached.
        switch ((Integer)tag) {

        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        CommonUtil.showAppMsg(this, error.getErrorMsg());
    }
}

/*
 * Shows a fixed layout as a screen with a white status bar; it has no logic of its own and ignores
 * requests to switch fragments.
 */
package com.pelmeria.newsroom.login.activity;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class PhoneAttriChoiceActivity extends KJFragmentActivity {

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_login_phone_attri_choice);
    }

    @Override
    protected void initData() {
        super.initData();
        StatusBarUtil.setStatusBarColorWhite(this);
    }

    /**
     * Left empty, so any fragment passed in is never shown.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }


}

/*
 * Screen that only inflates its layout and turns the status bar white after the base data setup.
 * changeFragment is empty, so fragment switch requests do nothing here.
 */
package com.pelmeria.newsroom.first.activity;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 热点监控
 */
public class HotMonitorActivity extends KJFragmentActivity {
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_hot_monitor);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void initData() {
        // The base setup runs before the status bar colour is applied.
        super.initData();
        //设置白色状态栏
        StatusBarUtil.setStatusBarColorWhite(this);
    }
}

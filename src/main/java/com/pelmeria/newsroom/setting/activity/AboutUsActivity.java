/*
 * Shows the app version read from CCPApplication and routes both clickable views through one
 * onClick. A tap on the help row opens MySettingDirectionActivity. Any other click, here only the
 * back view, closes the screen.
 */
package com.pelmeria.newsroom.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;

/**
 * 关于我们: the app's version, and the help page.
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_about_us);
        StatusBarUtil.setStatusBarColorBlue(this);
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本" + CCPApplication.getInstance().getVersion());
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than rl_help finishes the activity, so a new clickable view registered here
        // would also close the screen unless it gets its own branch.
        if (v.getId() == R.id.rl_help) {
            startActivity(new Intent(this, MySettingDirectionActivity.class));
        } else {
            finish();
        }
    }
}

/*
 * A placeholder screen. It loads the not-found layout, colours the status bar, hides the top-bar
 * title and closes itself when its back button is tapped.
 */
package com.pelmeria.newsroom.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;

/**
 * 空白页面
 */
public class DetailNotFoundActivity  extends Activity {

    private ImageButton backBtn;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_not_found);
        StatusBarUtil.setStatusBarColorBlue(this);
        title = (TextView) findViewById(R.id.topbar_title);
        // GONE also takes away the title's space in the bar, where INVISIBLE would leave a blank
        // gap.
        title.setVisibility(View.GONE);
        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this screen and returns to whatever launched it.
                finish();
            }
        });
    }
}

// Stand-in for KJFrameForAndroid's KJFrameActivity: onCreate runs setContent, @BindView injection,
// initWidget, initData; clicks of bound views go to widgetClick.
package org.kymjs.aframe.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.kymjs.aframe.ui.AnnotateUtil;

public abstract class KJFrameActivity extends FragmentActivity implements View.OnClickListener {
    protected Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        setContent();
        AnnotateUtil.initBindView(this, getWindow().getDecorView(), this);
        initWidget();
        initData();
    }

    protected abstract void setContent();

    protected void initWidget() {
    }

    protected void initData() {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void unRegisterBroadcast() {
    }

    @Override
    protected void onDestroy() {
        unRegisterBroadcast();
        super.onDestroy();
    }
}

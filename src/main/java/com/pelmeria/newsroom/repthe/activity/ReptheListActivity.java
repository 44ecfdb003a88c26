/*
 * Shows the topic-library fragment inside a fragment-activity base class. setContent builds a
 * ReptheFragmentNew carrying the launching intent's mPosition, initWidget hides the bottom bar and
 * wires the single tab, and initData loads the fragment into the content1 container through a
 * replace transaction.
 */
package com.pelmeria.newsroom.repthe.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.fragment.ReptheFragmentNew;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ReptheListActivity extends KJFragmentActivity{
    private static final String TAG = ReptheListActivity.class.getSimpleName();

    /**
     * 报题库
     */
    private BaseFragment content2 = new ReptheFragmentNew();

    public FrameLayout tab2;

    @Override
    protected void setContent() {
        setContentView(R.layout.tab_main);
        StatusBarUtil.setStatusBarColorBlue(this);
        // Defaults to 0 when the launching intent carries no mPosition extra.
        int position = getIntent().getIntExtra("mPosition",0);
        Log.w(TAG, "setContent: mPosition = " + position);
        Bundle bundle = new Bundle();
        bundle.putInt("mPosition",position);
        // Replaces the field's initial instance, which has no arguments, with one holding the
        // position bundle.
        content2 = new ReptheFragmentNew();
        content2.setArguments(bundle);
    }
    @Override
    protected void initWidget() {
        super.initWidget();

        FrameLayout bottombar = (FrameLayout) findViewById(R.id_2.bottombar);
        bottombar.setVisibility(View.GONE);
        tab2 = (FrameLayout) findViewById(R.id_2.tab_layout_baoti);

        tab2.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        super.initData();
        changeTab(R.id_2.tab_layout_baoti);
    }

    @Override
    protected void changeFragment(BaseFragment frag) {
        // Every single-argument fragment switch goes into the content1 container.
        changeFragment(R.id_2.content1, frag);
    }

    /**
     * 切换fragment
     *
     * @param layoutId
     */
    @Override
    protected void changeFragment(int layoutId, BaseFragment frag) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction
                .replace(layoutId, frag, frag.getClass().getName());
        transaction.addToBackStack(null);
        // Allowing state loss lets the commit proceed even after the activity has saved its state,
        // though the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void changeTab(int flag){
        if (flag == R.id_2.tab_layout_baoti) {
            this.changeFragment(content2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back finishes the activity at once instead of popping the back stack entries that
            // changeFragment adds.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Base screen that fixes the setup order: onCreate sets the layout from setLayoutId and the status
 * bar color, then calls initVariables, initView, initClickEvent and loadData in turn for
 * subclasses to override. onClick(View) passes each click on by view id, and the back button
 * finishes the activity.
 */
package com.pelmeria.newsroom.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.luck.picture.lib.tools.ToolbarUtil;

public abstract class NewBaseActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    /**
     * Must be changed before initView runs, for example in a field initializer or in
     * initVariables, because onCreate calls initView.
     */
    protected boolean setTopPadding = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        StatusBarUtil.setStatusBarColorBlue(this);

        initVariables();
        initView();
        initClickEvent();
        loadData();
    }

    /**
     * 设置布局id
     */
    public abstract int setLayoutId();

    /**
     * 布局初始化之前提前做的工作，初始化页面参数，intent传值等
     */
    protected void initVariables(){}

    /**
     * 初始化View
     */
    protected void initView(){
        setContentView(setLayoutId());
        View rootView = findViewById(R.id.root);
        // Top padding equal to the status bar height is applied only when the layout has a view
        // with id root.
        if(rootView != null && setTopPadding){
            rootView.setPadding(0, ToolbarUtil.getStatusBarHeight(this),0,0);
        }
    }

    /**
     * 初始化点击事件
     */
    protected void initClickEvent(){
        setBackClick();
    }

    /**
     * 页面跳转
     */
    protected void forward(Context context,Intent intent){
        context.startActivity(intent);
    }

    /**
     * 设置返回按钮点击事件
     */
    protected void setBackClick(){
        View btn_back = findViewById(R.id.btn_back);
        if(btn_back !=null) btn_back.setOnClickListener(this);
    }

    /**
     * 设置标题
     */
    protected void setTopTitle(String title){
        TextView view = (TextView) findViewById(R.id.bar_title);
        if(view != null) view.setText(title);
    }

    /**
     * 获取数据并设置到界面上
     */
    protected void loadData(){}

    @Override
    public void onClick(View v) {
        // Subclasses override onClick(int) and call super to keep the back-button behavior.
        onClick(v.getId());
    }

    protected void onClick(int id){
        if(id == R.id.btn_back){
            finish();
        }
    }
}

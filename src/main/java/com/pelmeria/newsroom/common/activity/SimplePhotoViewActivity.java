/*
 * Shows a single image with Universal Image Loader. The source is the "localurl" file path, or
 * else the "remoteurl" address, and each uses its own display options from CCPApplication. The
 * back button, bound with click handling, finishes the activity in widgetClick.
 */
package com.pelmeria.newsroom.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 图片简单浏览Activity，通过Intent传入"localurl"（本地文件路径）或"remoteurl"（网络图片地址）
 */
public class SimplePhotoViewActivity extends KJFragmentActivity {

    /**
     * Also bound for clicks, but widgetClick only reacts to the back id, so tapping the photo does
     * nothing here.
     */
    @BindView(id = R.id.photo_view, click = true)
    private ImageView mPhoto_view;

    @BindView(id = R.id.back, click = true)
    private ImageButton mBack;

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;

    }

    @Override

    protected void initData() {
        super.initData();
        mBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if(null != intent&&intent.hasExtra("localurl")){
            ImageLoader.getInstance().displayImage("file://"+intent.getStringExtra("localurl"),mPhoto_view, CCPApplication.thumbnailOptions);
        }else if(null != intent&& intent.hasExtra("remoteurl")){
            // If neither extra is present, nothing is loaded and the view keeps its layout
            // content.
            ImageLoader.getInstance().displayImage(intent.getStringExtra("remoteurl"),mPhoto_view, CCPApplication.businessPicOptions);
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.simple_photo_view);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the back id is handled; other clicks go no further than super.widgetClick.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}

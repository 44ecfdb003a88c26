/*
 * Shows the image at the URL in the "image" extra full screen, loaded by Glide into a
 * ZoomImageView. Tapping the image or pressing back closes the screen with no transition
 * animation.
 */
package com.pelmeria.newsroom.story.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.story.view.ZoomImageView;

public class PicPreviewActivity extends Activity {

    private ZoomImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imgUrl = getIntent().getStringExtra("image");
        setContentView(R.layout.pic_preview_activity);
        StatusBarUtil.setStatusBarColorBlue(this);

        imageView = (ZoomImageView) findViewById(R.id.image_preview);
        Glide.with(this).load(imgUrl).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the close happens without an animation, the same as the
                // back-press path below.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}

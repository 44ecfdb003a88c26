/*
 * A non-cancellable loading dialog that shows a caller-supplied layout with a fixed message and an
 * animated image.
 */
package com.pelmeria.newsroom.story.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

public class LoadingDialog extends AlertDialog {
    private String message = null;
    private int layoutResId;
    private TextView tips_loading_msg;

    public LoadingDialog(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
        message = "上传中...";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the layout visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(layoutResId);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The layout must contain tips_loading_msg and loading_img, and loading_img's background
        // must be an AnimationDrawable, or the cast below fails.
        tips_loading_msg = findViewById(R.id.tips_loading_msg);
        tips_loading_msg.setText(message);
        ImageView loading_img = findViewById(R.id.loading_img);
        AnimationDrawable animationDrawable = (AnimationDrawable) loading_img.getBackground();
        animationDrawable.start();
    }
}

package com.pelmeria.newsroom.base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * A tab strip that shows a shadow image at each edge where more tabs are scrolled out of view.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View content;
    private ImageView leftImage;
    private ImageView rightImage;
    private int windowWidth;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * content is the strip inside this view; the shadows are judged against the screen width.
     */
    public void setSomeParam(View content, ImageView leftImage, ImageView rightImage, Activity activity) {
        this.content = content;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (content == null) {
            return;
        }
        boolean scrollable = content.getWidth() > windowWidth;
        leftImage.setVisibility(scrollable && l > 0 ? View.VISIBLE : View.GONE);
        rightImage.setVisibility(scrollable && content.getWidth() - l > windowWidth ? View.VISIBLE : View.GONE);
    }
}

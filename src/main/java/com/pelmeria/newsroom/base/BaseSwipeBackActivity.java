/*
 * Base activity with swipe-to-close: it removes the title bar before super.onCreate, lets only the
 * left edge start a swipe, and widens that edge zone to half the screen width.
 */
package com.pelmeria.newsroom.base;

import android.os.Bundle;
import android.view.Window;

import com.luck.picture.lib.tools.ScreenUtils;

import nsu.edu.com.library.SwipeBackActivity;
import nsu.edu.com.library.SwipeBackLayout;

public class BaseSwipeBackActivity extends SwipeBackActivity {
    protected SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate so that it is in place before any
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        mSwipeBackLayout = getSwipeBackLayout();
        /**
         *  -- SwipeBackLayout.EDGE_LEFT   左侧滑动关闭
         *  -- SwipeBackLayout.EDGE_RIGHT  右侧滑动关闭
         *  -- SwipeBackLayout.EDGE_BOTTOM 底部滑动关闭
         *  -- SwipeBackLayout.EDGE_ALL    四周滑动关闭
         */
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Example: on a 1080-pixel-wide screen, the edge zone is 540 pixels.
        mSwipeBackLayout.setEdgeSize(screenWidth / 2); // 按照屏幕的二分之一滑动可以退出
    }
}

/*
 * A web story screen that behaves like its parent but has swipe-back turned off.
 */
package com.pelmeria.newsroom.h5;

public class H5StoryActivity extends SwipeBackH5Activity {

    @Override
    protected void initVariables() {
        super.initVariables();

        setSwipeBackEnable(false);
    }
}

package com.pelmeria.newsroom.h5;

import android.os.Bundle;

/**
 * The H5 story page opened from the story and topic lists (extras url, storyId): WebStoryActivity's
 * page, closed by a swipe from the left half. initVariables lets a subclass adjust the screen
 * once it is built.
 */
public class SwipeBackH5Activity extends WebStoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    protected void initVariables() {
    }
}

package com.pelmeria.newsroom.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmeria.newsroom.video.view.NoScrollGridView;

/**
 * The same grid as video.view.NoScrollGridView (as tall as all its rows), under the name common/ uses.
 */
public class UnScrollGridView extends NoScrollGridView {

    public UnScrollGridView(Context context) {
        super(context);
    }

    public UnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.pelmeria.newsroom.views_manage.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list in which a row leaving over the top edge shrinks and fades out as the next row
 * slides over it.
 */
public class VegaLayoutManager extends LinearLayoutManager {

    public VegaLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        fade();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        fade();
        return scrolled;
    }

    // A row fully below the top edge is drawn as is; one half out is drawn at 95% size and half alpha.
    private void fade() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float out = child.getHeight() == 0 ? 0
                    : Math.min(1f, Math.max(0, -getDecoratedTop(child)) / (float) child.getHeight());
            child.setScaleX(1 - out / 10);
            child.setScaleY(1 - out / 10);
            child.setAlpha(1 - out);
        }
    }
}

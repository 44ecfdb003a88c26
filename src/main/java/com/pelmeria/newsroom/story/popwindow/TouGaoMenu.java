/*
 * A popup built from one inflated layout, full width and as tall as its content, and focusable so
 * it takes touches and the back key; show() places it at the bottom of the activity's window.
 */
package com.pelmeria.newsroom.story.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelmeria.newsroom.R;

/**
 * Bottom menu for a stored story. delete_layout is handed to the caller's listener; cancel only
 * closes the menu.
 */
public class TouGaoMenu extends PopupWindow {
    /**
     * Kept so show() can reach the window's decor view as its anchor.
     */
    private final Activity activity;

    public TouGaoMenu(Activity activity, final View.OnClickListener listener) {
        super(View.inflate(activity, R.layout.pop_tou_gao_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A transparent background lets only the layout draw; with a background set, outside taps
        // and the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.popwin_anim_style);
        getContentView().findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed first, so it is already gone when the caller's listener
                // runs.
                dismiss();
                listener.onClick(v);
            }
        });
        getContentView().findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        // Zero offsets keep it flush with the bottom edge; call this only once the activity's
        // window is showing, since it anchors to the decor view.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}

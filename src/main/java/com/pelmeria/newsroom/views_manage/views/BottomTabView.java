/*
 * A vertical, centred tab that inflates an icon-and-title layout into itself. The icon is loaded
 * from a URL through Glide, and selecting the tab sets the view's selected state and switches the
 * title between the theme colour and grey.
 */
package com.pelmeria.newsroom.views_manage.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.pelmeria.newsroom.R;

/**
 * One tab of the home screen's bottom bar: the view's icon over its name, blue when selected.
 */
public class BottomTabView extends LinearLayout {
    private final ImageView tabIv;
    private final TextView tabTv;

    public BottomTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true puts the layout's children inside this LinearLayout, which is why the
        // two lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_tab, this, true);
        tabIv = findViewById(R.id.iv_icon);
        tabTv = findViewById(R.id.tv_title);
    }

    public void setTabIv(String iconUrl) {
        Glide.with(getContext()).load(iconUrl).into(tabIv);
    }

    public void setTabTv(String name) {
        tabTv.setText(name);
    }

    public String getTabName() {
        // The name is read back from the shown title, so it is whatever setTabTv last set.
        return tabTv.getText().toString();
    }

    public void setTabSelected(boolean selected) {
        // Selection state is passed on to the children; the title colour is set separately below.
        setSelected(selected);
        tabTv.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.app_theme_color : R.color.color_999999));
    }
}

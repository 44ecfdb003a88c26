/*
 * Adapts a list of strings to an AdapterView with one row per string; getItem returns the string
 * and getItemId the position. Rows are inflated once and then recycled, with only the text reset.
 */
package com.pelmeria.newsroom.story.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.pelmeria.newsroom.R;

import java.util.List;

/**
 * One label per row. The row's button only shows the label; the tap goes to the list's item
 * listener.
 */
public class MoreFileTypeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show up after the adapter is told its
     * data changed.
     */
    private final List<String> list;

    public MoreFileTypeAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its button, so only the text below needs setting.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_manu_select, null);
        }
        RadioButton label = convertView.findViewById(R.id.more_file_type);
        label.setText(list.get(position));
        // Making the button neither clickable nor focusable lets the touch fall through to the
        // row, so the button never takes the tap or toggles on its own.
        label.setClickable(false);
        label.setFocusable(false);
        return convertView;
    }
}

/*
 * Shows manuscripts as a single-choice list of radio buttons whose checked state mirrors each
 * entry's select flag. Tapping one clears the flag on every entry, sets it on the tapped one,
 * redraws the list and then reports the choice, with the full list, to the ClickInterface given at
 * construction.
 */
package com.pelmeria.newsroom.story.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.entity.ManuScriptEntity;

import java.util.HashMap;
import java.util.List;

public class ManuScriptSelectAdapter extends BaseAdapter {
    private List<ManuScriptEntity> list;
    private Context context;
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private ClickInterface clickInterface;
    public ManuScriptSelectAdapter(Context ctx, List<ManuScriptEntity> list, ClickInterface  clickInterface) {
        this.list = list;
        this.context = ctx;
        this.clickInterface = clickInterface;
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
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent and reused when the list view hands one back.
            convertView = View.inflate(context, R.layout.item_manu_select, null);
        }
        boolean isSelectd = list.get(position).isSelect();
        RadioButton moreFileType = convertView.findViewById(R.id.more_file_type);
        moreFileType.setText(list.get(position).getName());
        // A new listener replaces the one from the row's previous position on every bind, so the
        // captured position always matches the entry shown.
        moreFileType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for(int i = 0; i < list.size(); i++){
                    list.get(i).setSelect(false);
                }
                list.get(position).setSelect(true);
                // The redraw comes before the callback, so the buttons already show the new choice
                // when the receiver runs.
                notifyDataSetChanged();
                clickInterface.onClickItem(list.get(position),list);
            }
        });
        // Setting the checked state from the entry's flag on each bind keeps a recycled button
        // from showing a stale check.
        moreFileType.setChecked(isSelectd);
        return convertView;
    }

}

/*
 * Shows history strings in a grid, newest last-added first, by mapping each grid position to the
 * mirrored list index. getItem, getItemId and getView all use the same count - position - 1
 * mapping, so the grid's first cell reads the list's last element.
 */
package com.pelmeria.newsroom.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

import java.util.List;

public class TitleHistoryGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> historyList;

    public TitleHistoryGridViewAdapter(Context mContext, List<String> historyList) {
        this.mContext = mContext;
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public Object getItem(int position) {
        // 倒序显示
        int reversePosition = getCount() - position - 1;
        // With 5 entries, position 0 reads index 4 and position 4 reads index 0.
        return historyList.get(reversePosition);
    }

    @Override
    public long getItemId(int position) {
        // The id is the underlying list index, not the grid position, so ids follow the stored
        // entry.
        return getCount() - position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_video_story_search_history_grid_view, null, false);
            holder.text = (TextView) convertView.findViewById(R.id.history_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Same mapping as getItem, so the bound text matches what getItem returns for this
        // position.
        int reversePosition = getCount() - position - 1;
        holder.text.setText(historyList.get(reversePosition));

        return convertView;
    }

    private class ViewHolder {
        TextView text;
    }
}

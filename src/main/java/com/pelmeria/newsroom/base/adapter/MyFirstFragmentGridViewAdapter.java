/*
 * Binds a list of MenuIcon entries to grid cells, each showing one image resource and one text
 * from the matching entry. The grid asks getCount for the size and calls getView per cell; getView
 * reuses recycled cells through a ViewHolder stored in the view tag, so layout lookups happen only
 * when a cell is first inflated.
 */
package com.pelmeria.newsroom.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

import java.util.List;

/**
 * 首页GridView的Adapter
 */
public class MyFirstFragmentGridViewAdapter extends BaseAdapter {
    private List<MenuIcon> icons;
    private Context mContext;

    public MyFirstFragmentGridViewAdapter(Context mContext, List<MenuIcon> icons) {
        this.mContext = mContext;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is never asked for a position.
        return icons == null ? 0 : icons.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check and relies on the grid asking only for positions
        // below getCount.
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its child views are looked up once; a recycled cell already carries its holder in the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_layout_first_list_head_gridview_item, null, false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_gridView_item);
            holder.text = (TextView) convertView.findViewById(R.id.tv_gridView_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both image and text come from the entry at the same position, so each cell shows one
        // entry's pair.
        if (icons != null) {
            holder.image.setImageResource(icons.get(position).getImg());
            holder.text.setText(icons.get(position).getTxt());
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one cell so rebinding a recycled cell skips findViewById.
     */
    private class ViewHolder {
        LinearLayout itemLayout;
        ImageView image;
        TextView text;
    }
}

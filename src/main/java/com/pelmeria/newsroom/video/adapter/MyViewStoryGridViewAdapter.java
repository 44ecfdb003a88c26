/*
 * Fills a grid of menu cells. Each cell's menu name is matched to a numeric type, and that type
 * chooses an icon and a short label. getView reuses cells through a ViewHolder tag. The count and
 * the items come straight from the list passed in, which is kept by reference.
 */
package com.pelmeria.newsroom.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.video.dto.UserMenuInfoDto;

import java.util.List;

public class MyViewStoryGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserMenuInfoDto.MenuInfo> menuList;

    public MyViewStoryGridViewAdapter(Context context, List<UserMenuInfoDto.MenuInfo> list) {
        this.mContext = context;
        this.menuList = list;

    }
    @Override
    public int getCount() {
        // Both branches return the size, so an empty list gives 0; the list itself must be
        // non-null.
        if(menuList.size()>0) {
            return menuList.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflating with a null parent means the item layout's root layout_* attributes are
            // ignored and the GridView supplies its own layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_layout_video_list_head_gridview_item, null, false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.gridview_item_layout);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_gridView_item);
            holder.text = (TextView) convertView.findViewById(R.id.tv_gridView_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Names must match one of the cases exactly. Otherwise type stays -1 and the cell shows the
        // menu name as its label with no icon.
        int type = -1;
        String title = menuList.get(position).getMenuName();
        // A switch on a String compares with equals after a hashCode check, so a null menu name
        // throws NullPointerException.
        switch (title) {
            case "待提稿件":
                type = 8;
                break;
            case "部门退删稿件":
                type = 2;
                break;
            case "已提稿件":
                type = 4;
                break;
            case "部门待审稿件":
                type = 1;
                break;
            case "已退稿件":
                type = 7;
                break;
            case "部门已审稿件":
                type = 0;
                break;
            case "待审稿件":
                type = 6;//待审
                break;
            case "待签稿件":
                type = 9;
                break;
            case "已签稿件":
                type = 5;
                break;
            case "删稿箱":
                type = 3;
                break;
        }
        // Types 1 and 6 share the same icon and label, and type 3 keeps the full menu name as its
        // label. Example: "部门待审稿件" maps to 1, which shows the video_daishen icon with the label
        // "待审稿".
        switch (type) {
            case 0:
                holder.image.setImageResource(R.drawable.video_yishen);
                holder.text.setText("已审稿");
                break;
            case 1:
                holder.image.setImageResource(R.drawable.video_daishen);
                holder.text.setText("待审稿");
                break;
            case 2:
                holder.image.setImageResource(R.drawable.video_tuishan);
                holder.text.setText("退删稿");
                break;
            case 3:
                holder.image.setImageResource(R.drawable.video_shangao);
                holder.text.setText(title);
                break;
            case 4:
                holder.image.setImageResource(R.drawable.video_yiti);
                holder.text.setText("已提交");
                break;
            case 5:
                holder.image.setImageResource(R.drawable.video_yiqian);
                holder.text.setText("已签稿");
                break;
            case 6:
                holder.image.setImageResource(R.drawable.video_daishen);
                holder.text.setText("待审稿");
                break;
            case 7:
                holder.image.setImageResource(R.drawable.video_yitui);
                holder.text.setText("已退稿");
                break;
            case 8:
                holder.image.setImageResource(R.drawable.video_daiti);
                holder.text.setText("待提稿");
                break;
            case 9:
                holder.image.setImageResource(R.drawable.video_daiqian);
                holder.text.setText("待签稿");
                break;
            default:
                // The drawable is cleared explicitly because a recycled cell would otherwise keep
                // the icon from its earlier position.
                holder.image.setImageDrawable(null);
                holder.text.setText(title);
                break;
        }
        return convertView;
    }

    /**
     * Caches the cell's views so a recycled cell skips the findViewById lookups.
     */
    private class ViewHolder {
        LinearLayout itemLayout;
        ImageView image;
        TextView text;
    }
}

/*
 * Draws rows from fragment_layout_video_list_item, each with a delete button and a submit button
 * that open a confirmation dialog. getView inflates a row, or reuses one through a ViewHolder tag,
 * and then attaches the click listeners. Each dialog's OK shows a toast and closes. The row count
 * is fixed at ten and getItem returns null, and getView reads neither the story list nor the icon
 * list. The constructor keeps the caller's lists by reference.
 */
package com.pelmeria.newsroom.video.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Icon;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.ToastShow;
import com.pelmeria.newsroom.video.entity.VideoStoryEntity;

import java.util.ArrayList;
import java.util.List;

public class MyVideoStoryStatusListAdapter extends BaseAdapter {


    /**
     * Both initial lists are replaced in the constructor by the lists the caller passes in.
     */
    private List<VideoStoryEntity> videoStoryList = new ArrayList<>();
    private List<Icon> iconList = new ArrayList<>();

    /**
     * Built once in the constructor from the same context the dialogs use; AlertDialog needs a
     * context that can show windows, such as an Activity.
     */
    private ToastShow toast;
    private Context mContext;
    public MyVideoStoryStatusListAdapter(Context context, List<VideoStoryEntity> list, List<Icon> iconList) {
        this.videoStoryList = list;
        this.iconList = iconList;
        this.mContext = context;
        toast = new ToastShow(mContext);
    }

    @Override
    public int getCount() {
        // Reports ten rows whatever the size of videoStoryList.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag is also inflated again, so holder is never null after this
        // block.
        if(convertView == null || convertView.getTag()==null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_layout_video_list_item,parent,false);
            holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.creater = (TextView) convertView.findViewById(R.id.creater);
            holder.caogaoLayout = (RelativeLayout) convertView.findViewById(R.id.caogao_btn_layout);
            holder.caogaoLayout = (RelativeLayout) convertView.findViewById(R.id.caogao_btn_layout);
            holder.delBtn = (Button) convertView.findViewById(R.id.del_btn);
            holder.postBtn = (Button) convertView.findViewById(R.id.post_btn);
            holder.signBtn = (Button) convertView.findViewById(R.id.fabu_btn);
            holder.reviewBtn = (Button) convertView.findViewById(R.id.final_instance_btn);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Listeners are set on every bind because a recycled row would otherwise keep those from
        // its previous position.
        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelDialog();
            }
        });
        holder.postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPostDialog();
            }
        });
        return convertView;
    }


    class ViewHolder {
        RelativeLayout itemLayout;
        TextView title;
        TextView story_type;
        TextView creater;
        RelativeLayout caogaoLayout;
        Button delBtn;
        Button postBtn;
        Button signBtn;
        Button reviewBtn;
    }

    /**
     * 删除稿件提示
     */
    private void showDelDialog() {
        // The dialog cannot be cancelled (back key or an outside tap does nothing), so the user
        // must pick OK or Cancel; OK shows the success toast.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("是否删除稿件");
        builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            public Context mContext;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toast.toastShow("删除成功");
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 提交稿件提示
     */
    private void showPostDialog() {
        // Same pattern as showDelDialog, for submitting a story.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("是否提交稿件");
        builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            public Context mContext;
            @Override
            public void onClick(DialogInterface dialog, int which) {

                toast.toastShow("提交成功");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}

/*
 * Lists picture stories by title and a shortened time, with a more button on each row that opens a
 * TouGaoMenu popup. Choosing delete there asks for confirmation in a CommomDialog. On confirm, a
 * local broadcast carries the story id and row position to whichever receiver removes the story.
 * The position and id live in fields between the tap and the dialog's answer, so they belong to
 * the last more button tapped.
 */
package com.pelmeria.newsroom.story.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.entity.PictureStoryEntity;
import com.pelmeria.newsroom.story.popwindow.TouGaoMenu;
import com.pelmeria.newsroom.story.view.CommomDialog;

import java.util.List;

public class PictureListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context ctx;
    private List<PictureStoryEntity> pictureList;
    private LayoutInflater inflater;
    private TouGaoMenu touGaoMenu;
    private String storyId;
    private LocalBroadcastManager localBroadcastManager;
    private Integer clickPosition;
    public PictureListAdapter(Context ctx,List<PictureStoryEntity> pictureList){
        this.inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.pictureList = pictureList;
    }
    @Override
    public int getCount() {
        // A null list is shown as empty.
        if(pictureList !=null){
            return pictureList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.video_file_local_list_item, null);
            holder = new ViewHolder();
            // The broadcast manager is fetched only when a row is first inflated; showDelDialog is
            // reached only from a row's button, so it is set by then.
            localBroadcastManager = LocalBroadcastManager.getInstance(viewGroup.getContext());
            holder.title= view.findViewById(R.id.title);
            holder.title_time = view.findViewById(R.id.title_time);
            holder.more = view.findViewById(R.id.more);
            // The adapter itself serves as the single listener for every row's more button; it
            // tells rows apart by the position stored in the button's tag on each bind.
            holder.more.setOnClickListener(this);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        PictureStoryEntity entity = pictureList.get(i);
        holder.more.setTag(i);
        holder.title.setText(entity.getPictureTitle());
        if(entity.getDateTime() != null){
            // substring(5, 16) keeps characters 5 to 15, which for a yyyy-MM-dd HH:mm:ss string is
            // the MM-dd HH:mm part. A string shorter than 16 characters throws.
            holder.title_time.setText(entity.getDateTime().substring(5, 16));
        }else{
            holder.title_time.setText("");
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the row position set during binding; the position and the matching story
        // id are kept for the delete dialog.
        clickPosition = (Integer) view.getTag();
        storyId = pictureList.get(clickPosition).getId();
        touGaoMenu = new TouGaoMenu((Activity) ctx, clickListener);
        touGaoMenu.show();
    }

    /**
     * Only the menu's delete_layout item is acted on; taps on other menu views do nothing here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.delete_layout) {
                showDelDialog();
            }
        }
    };

    private void showDelDialog(){
        new CommomDialog(ctx, R.style.dialog, "您确定要删除该稿件吗?",
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The receiver must be registered for this exact action. storyId and
                            // position come from the fields set by the last more tap.
                            Intent intent = new Intent("com.pelmeria.newsroom.DEL_PICTURE_STORY_ACTION");
                            intent.putExtra("storyId",storyId);
                            intent.putExtra("position",clickPosition);
                            localBroadcastManager.sendBroadcast(intent);

                        }
                        // The dialog closes whether or not the user confirmed.
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }

    private static class ViewHolder{
        TextView title;
        TextView title_time;
        View more;
    }
}

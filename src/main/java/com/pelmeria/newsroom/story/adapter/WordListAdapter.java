/*
 * Lists word documents by title and a shortened time, with a more button on each row that opens a
 * TouGaoMenu popup. Picking delete there shows a confirmation dialog, and on confirm a local
 * broadcast sends the document id and row position for some receiver to remove it. The id and
 * position are held in fields from the button tap until the dialog answers.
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
import com.pelmeria.newsroom.story.entity.WordFile;
import com.pelmeria.newsroom.story.popwindow.TouGaoMenu;
import com.pelmeria.newsroom.story.view.CommomDialog;

import java.util.List;

public class WordListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context ctx;
    private List<WordFile> wordList;
    private LayoutInflater inflater;
    private TouGaoMenu touGaoMenu;
    private String storyId;
    private LocalBroadcastManager localBroadcastManager;
    private Integer clickPosition;
    public WordListAdapter(Context ctx,List<WordFile> wordList){
        this.inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.wordList = wordList;
    }
    @Override
    public int getCount() {
        // A null list yields no rows.
        if(wordList !=null){
            return wordList.size();
        }
        return 0;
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
        WordListAdapter.ViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.video_file_local_list_item, null);
            holder = new WordListAdapter.ViewHolder();
            // The broadcast manager is obtained on first inflation; the delete path starts from a
            // row's button, so a row always exists before it is needed.
            localBroadcastManager = LocalBroadcastManager.getInstance(viewGroup.getContext());
            holder.title= view.findViewById(R.id.title);
            holder.title_time = view.findViewById(R.id.title_time);
            holder.more = view.findViewById(R.id.more);
            // Every row's more button shares the adapter as its listener, and the position tag set
            // on each bind tells them apart.
            holder.more.setOnClickListener(this);
            view.setTag(holder);
        }else{
            holder = (WordListAdapter.ViewHolder) view.getTag();
        }
        WordFile wordFile = wordList.get(i);
        holder.more.setTag(i);
        holder.title.setText(wordFile.getWordTitle());
        String time = wordFile.getTime();
        if(time != null){
            // Keeps characters 5 to 15: for a yyyy-MM-dd HH:mm:ss value that is MM-dd HH:mm. A
            // time shorter than 16 characters throws.
            time = time.substring(5,16);
            holder.title_time.setText(time);
        }else{
            holder.title_time.setText("");
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Saves the tapped row's position and document id for use once the dialog is answered.
        clickPosition = (Integer) view.getTag();
        storyId = wordList.get(clickPosition).getId();
        touGaoMenu = new TouGaoMenu((Activity) ctx, clickListener);
        touGaoMenu.show();
    }



    /**
     * Reacts only to the menu's delete_layout item and ignores other menu views.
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
                            // The action must match the receiver's filter. The extras come from
                            // the last more tap, not from the dialog.
                            Intent intent = new Intent("com.pelmeria.newsroom.DEL_WORD_STORY_ACTION");
                            intent.putExtra("storyId",storyId);
                            intent.putExtra("position",clickPosition);
                            localBroadcastManager.sendBroadcast(intent);

                        }
                        // Dismissal happens on both confirm and cancel.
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

/*
 * Renders a list of story entries as rows showing a title and a formatted modification time,
 * reusing row views through a holder kept in each row's tag. The adapter holds the caller's list
 * by reference and reads it on every bind, so the row count and contents follow whatever the list
 * holds when the list view redraws.
 */
package com.pelmeria.newsroom.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.entity.DiffStoryEntity;
import com.pelmeria.newsroom.story.entity.StoryButton;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.List;

public class DiffStoryListAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Child views of one row, cached in the row's tag so findViewById runs only when the row is
     * first inflated.
     */
    class ViewHolder{
        ImageView storyType;
        TextView title;
        TextView creater;
        TextView createTime;
    }
    private Context mContext;
    private List<DiffStoryEntity> mediaStoryList;
    private List<StoryButton> workflowActions;
    private LocalBroadcastManager localBroadcastManager;
    private Integer clickPosition;
    private String  elementId;

    public DiffStoryListAdapter(Context context, List<DiffStoryEntity> list,List<StoryButton> workflowActions,String elementId){
        mediaStoryList = list;
        this.workflowActions = workflowActions;
        mContext = context;
        this.elementId = elementId;
    }

    @Override
    public int getCount() {
        return mediaStoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // A null view means no recycled row is available, so a fresh row is inflated and its
        // children are looked up once; otherwise the holder saved in the tag is reused.
        if(view == null){

            view = LayoutInflater.from(mContext).inflate(R.layout.activity_story_list_item,viewGroup,false);
            holder = new DiffStoryListAdapter.ViewHolder();
            localBroadcastManager = LocalBroadcastManager.getInstance(viewGroup.getContext());
            holder.storyType = view.findViewById(R.id.story_type);
            holder.title = view.findViewById(R.id.title) ;
            holder.creater = view.findViewById(R.id.creater) ;
            holder.createTime = view.findViewById(R.id.bottom_info);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        String title = mediaStoryList.get(i).getDoctitle();
        // An absent or empty title shows a fixed placeholder. The text is set in both branches
        // because a recycled row still holds the previous entry's title.
        if(title == null || title.length() == 0){
            holder.title.setText("无标题");
        }else{
            holder.title.setText(mediaStoryList.get(i).getDoctitle());
        }


        // The modification stamp is turned into display text by DateTimeUtil.stamp2Time.
        long dateTime = mediaStoryList.get(i).getDocmoditime();
        holder.createTime.setText(DateTimeUtil.stamp2Time(dateTime));

        return view;
    }


    @Override
    public void onClick(View view) {
        // The tapped view's tag must hold an Integer position, or this cast throws.
        clickPosition = (Integer) view.getTag();
    }

}

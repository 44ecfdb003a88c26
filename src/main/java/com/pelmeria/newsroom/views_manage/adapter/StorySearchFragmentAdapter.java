/*
 * Renders search results as rows with a title, a doc type icon, the author, the department, the
 * signer and the signing time. getView reuses a nested ViewHolder kept in the view tag and
 * switches on the doc type. Picture sets show a slash-joined list of sign directions, videos show
 * neither directions nor a score, and all other types show the summed author score. The signing
 * timestamp is formatted with DateTimeUtil into the row's top info view.
 */
package com.pelmeria.newsroom.views_manage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.entity.DiffStoryEntity;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.List;

public class StorySearchFragmentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; getCount and getView read it directly.
     */
    private List<DiffStoryEntity> mediaStoryList;

    public StorySearchFragmentAdapter(Context context, List<DiffStoryEntity> mediaStoryList) {
        this.mediaStoryList = mediaStoryList;
        mContext = context;
    }


    @Override
    public int getCount() {
        return mediaStoryList.size();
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
        DiffStoryEntity storyListEntity = mediaStoryList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_story_search_list_item, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.author = convertView.findViewById(R.id.author);
            holder.dep = convertView.findViewById(R.id.dep);
            holder.qianfaBy = convertView.findViewById(R.id.qianfa_by);
            holder.createTime = convertView.findViewById(R.id.top_info);
            holder.score = convertView.findViewById(R.id.score);
            holder.direction = convertView.findViewById(R.id.direction_title);
            holder.ll_score = convertView.findViewById(R.id.ll_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Drawable drawable = null;
        String doctype;
        doctype = storyListEntity.getDocType();
        // With an empty doc type, the direction and score visibility stay as the recycled view had
        // them and no icon is set.
        if (!TextUtils.isEmpty(doctype)) {
            switch (doctype) {
                // sp 是视频稿  tptg 是图集
                case "tptg":
                    holder.direction.setVisibility(View.VISIBLE);
                    holder.ll_score.setVisibility(View.GONE);
                    drawable = mContext.getDrawable(R.drawable.story_tab_picture);
                    // Example: directions A, B and C give 签发方向:A/B/C; no separator follows the
                    // last one, and an empty list leaves only the prefix.
                    StringBuilder builder = new StringBuilder("签发方向:");
                    for (int i = 0; i < storyListEntity.getSignDirectionList().size(); i++) {
                        builder.append(storyListEntity.getSignDirectionList().get(i).getName());
                        if (i != storyListEntity.getSignDirectionList().size() - 1) {
                            builder.append("/");
                        }
                    }
                    holder.direction.setText(builder);
                    break;
                case "sp":
                    holder.direction.setVisibility(View.GONE);
                    holder.ll_score.setVisibility(View.GONE);
                    drawable = mContext.getDrawable(R.drawable.story_tab_video);
                    break;
                default:
                    holder.direction.setVisibility(View.GONE);
                    holder.ll_score.setVisibility(View.VISIBLE);
                    drawable = mContext.getDrawable(R.drawable.story_tab_word);
                    // Score is the sum of every author's score, so scores 3 and 5 show 8; an empty
                    // author list shows 0.
                    int tmp = 0;
                    for (DiffStoryEntity.Author author : storyListEntity.getAuthorList()){
                        tmp = tmp + author.getScore();
                    }
                    holder.score.setText(String.valueOf(tmp));
                    break;
            }
        }

        String doctitle = storyListEntity.getDoctitle();
        // A null or empty title falls back to the placeholder title.
        if (doctitle == null || doctitle.length() == 0) {
            holder.title.setText("无标题");
        } else {
            holder.title.setText(doctitle);
        }
        if (drawable != null) {
            // Bounds must be set before setCompoundDrawables or the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.title.setCompoundDrawables(drawable, null, null, null);
        }

        holder.author.setText(storyListEntity.getAuthorName());
        holder.dep.setText(storyListEntity.getAuthordeptName());
        holder.qianfaBy.setText(storyListEntity.getSignUserName());
        long signtime = storyListEntity.getSigntime();
        // The view held as createTime is the top_info view, and it shows the sign time.
        holder.createTime.setText(DateTimeUtil.stamp2Time(signtime));
        return convertView;
    }


    /**
     * Row view cache; the score row and the direction line are toggled per doc type.
     */
    class ViewHolder {
        TextView title;
        TextView author;
        TextView qianfaBy;
        TextView dep;
        TextView score;
        TextView createTime;
        TextView direction;
        LinearLayout ll_score;

    }
}

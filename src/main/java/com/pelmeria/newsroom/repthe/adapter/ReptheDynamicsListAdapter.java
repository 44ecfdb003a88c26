/*
 * Binds ReptheNewsEntity records to rows of activity_repthe_dynamics_list_item. Each row shows the
 * story name, a shortened creation time, a bracketed operation label and an opinion block. The
 * operation label turns red only for the failed-review operation, and the opinion's source field
 * depends on reptheType. The row's detail button opens SwipeBackH5Activity, choosing the H5 page
 * by approvalStatus. Rows are reused through a ViewHolder kept in the tag, which also remembers
 * the status view's original text colours.
 */
package com.pelmeria.newsroom.repthe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.repthe.entity.ReptheNewsEntity;

import java.util.ArrayList;
import java.util.List;

public class ReptheDynamicsListAdapter extends BaseAdapter {
    private static final String TAG = ReptheDynamicsListAdapter.class.getSimpleName();
    private Context mContext;
    private List<ReptheNewsEntity> reptheDyList;

    public ReptheDynamicsListAdapter(Context context,List<ReptheNewsEntity> list){
        this.mContext = context;
        this.reptheDyList = list;

    }
    @Override
    public int getCount() {
        // size is called directly, so the list must not be null.
        if (reptheDyList.size()>0){
            return reptheDyList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Always returns null; getView reads reptheDyList by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_repthe_dynamics_list_item, null);
            holder = new ViewHolder();

            holder.status = (TextView) convertView.findViewById(R.id.dynamics_status);
            // The status view's layout colours are saved once per inflated row, so later binds can
            // undo the red colour set for a failed review.
            holder.statusColors = holder.status.getTextColors();
            holder.time = (TextView) convertView.findViewById(R.id.dynamics_date);
            holder.title = (TextView) convertView.findViewById(R.id.dynamics_title);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dynamics_content_layout);
            holder.content = (TextView) convertView.findViewById(R.id.dynamics_content);
            holder.scanRepthe = (TextView) convertView.findViewById(R.id.detail_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(reptheDyList.get(position).getReptheName());
        // Takes characters 5 to 15 of a yyyy-MM-dd HH:mm:ss string and shows them as MM/dd HH:mm.
        // created must be non-null and at least 16 characters long.
        String time = reptheDyList.get(position).getCreated().substring(5,16).replace("-","/");
        holder.time.setText(time);



        String reptheOperation = reptheDyList.get(position).getReptheOperation();
        // Colour and visibility are reset on each bind because a reused row may carry the red
        // colour or the INVISIBLE state from its previous item.
        holder.status.setTextColor(holder.statusColors);
        holder.status.setVisibility(View.VISIBLE);
        // A switch on a String dereferences it, so reptheOperation must be non-null. Unknown
        // operations hide the label but keep its space in the layout.
        switch (reptheOperation) {
            case "创建":
                holder.status.setText("【创建】");
                break;
            case "审核通过":
                holder.status.setText("【审核通过】");
                break;
            case "审核退改":
                holder.status.setText("【审核退改】");
                break;
            case "审核不通过":
                holder.status.setText("【审核不通过】");
                holder.status.setTextColor(mContext.getColor(R.color.color_FE585F));
                break;
            default:
                holder.status.setVisibility(View.INVISIBLE);
                break;
        }
        int type = reptheDyList.get(position).getReptheType();
        String message = null;
        // reptheType 1 shows the assignment opinion and type 2 the approval content. Any other
        // type leaves message null and hides the block, while an empty string still shows it.
        if (type == 1) {
            message = reptheDyList.get(position).getReptheAssignmentOpinion();
        } else if (type == 2) {
            message = reptheDyList.get(position).getApprovalContent();
        }
        if (message == null) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.content.setText(message);
        }
        // A new listener is set on each bind so that the click uses this row's position. The page
        // is started for result with request code 11 through a cast, so mContext must be an
        // Activity.
        holder.scanRepthe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SwipeBackH5Activity.class);

                String url = "";
                // approvalStatus 6 picks the designate page path and any other status picks the
                // edit page; both are appended to the H5 base URL.
                if (reptheDyList.get(position).getApprovalStatus() == 6) {
                    Log.i(TAG, "onItemClick: 报题指派");
                     url = UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_VIEW_DESIGNATE_REPTHE);
                }else{
                    Log.i(TAG, "onItemClick: 普通报题");
                     url = UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_VIEW_EDIT_REPTHE);
                }


                Log.i(TAG, "稿件预览: url = " + url);
                // The page receives the URL, the story's reptheId as storyId, and an empty
                // workflowActions list.
                intent.putExtra("url", url);
                String uuid = reptheDyList.get(position).getReptheId();
                Log.w(TAG, "onClick: uuid = " + uuid );
                intent.putExtra("storyId", uuid);
                intent.putExtra("workflowActions", new ArrayList<String>());
                ((Activity) mContext).startActivityForResult(intent, 11);
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView status;
        ColorStateList statusColors;
        TextView time;
        TextView title;
        LinearLayout contentLayout;
        TextView content;
        LinearLayout dateLayout;
        TextView date;
        TextView scanRepthe;
    }
}

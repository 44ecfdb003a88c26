/*
 * Binds a list of ReptheStoryEntity records to rows inflated from layout_czsb_item. getView reuses
 * rows through a ViewHolder kept in each row's tag. It then fills the icon, title, level and
 * story-type label from the entity. reptheType 3 rows show approval status, approval time and an
 * optional review opinion. reptheType 4 rows reuse the same status and time views for the creator
 * department and creation time. Several views are cleared before the branches that may set them,
 * because a reused row still carries the previous item's text.
 */
package com.pelmeria.newsroom.repthe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.repthe.entity.ReptheStoryEntity;

import java.util.List;

public class CZSBListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReptheStoryEntity> reptheStoryList;

    public CZSBListAdapter(Context mContext, List<ReptheStoryEntity> reptheStoryList) {
        this.mContext = mContext;
        this.reptheStoryList = reptheStoryList;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the ListView never calls getItem
        // or getView on a null list.
        if (reptheStoryList != null && reptheStoryList.size() > 0) {
            return reptheStoryList.size();
        }
        return 0;
    }

    @Override
    public ReptheStoryEntity getItem(int position) {
        // There is no bounds check here; the ListView only passes positions below getCount.
        return reptheStoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReptheStoryEntity info = getItem(position);
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // child views are looked up once into a ViewHolder stored as the tag; a reused row takes
        // its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_czsb_item, null);
            holder = new ViewHolder();
            holder.type = (ImageView) convertView.findViewById(R.id.iv_czsb);
            holder.title = (TextView) convertView.findViewById(R.id.tv_czsb_title);
            holder.level = (TextView) convertView.findViewById(R.id.tv_czsb_level);
            holder.newsType = (TextView) convertView.findViewById(R.id.tv_czsb_type);
            holder.approveStatus = (TextView) convertView.findViewById(R.id.tv_approve_status);
            holder.approveTime = (TextView) convertView.findViewById(R.id.tv_approve_time);
            holder.approveReason = (TextView) convertView.findViewById(R.id.tv_approve_reason);
            holder.llApprove = (LinearLayout) convertView.findViewById(R.id.ll_approve);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (info != null) {
            // reptheType 3 rows show the icon_repth_bao icon. The opinion line is hidden when
            // approvalContent is null or empty, so a reused row does not show the previous item's
            // opinion.
            if (info.getReptheType() == 3) {
                holder.type.setImageResource(R.drawable.icon_repth_bao);
                if (!TextUtils.isEmpty(info.getApprovalContent())) {
                    holder.approveReason.setVisibility(View.VISIBLE);
                    holder.approveReason.setText("审核意见： " + info.getApprovalContent());
                } else {
                    holder.approveReason.setVisibility(View.GONE);
                }
            }
            // reptheType 4 rows show the icon_repth_pai icon and never show the opinion line,
            // which is hidden if a reused row left it visible.
            if (info.getReptheType() == 4) {
                holder.type.setImageResource(R.drawable.icon_repth_pai);
                if (holder.approveReason.getVisibility() == View.VISIBLE) {
                    holder.approveReason.setVisibility(View.GONE);
                }
            }
            holder.title.setText(info.getReptheName());
            // reptheKind 1 selects the first level label; every other value, including 0, gets the
            // second.
            if (info.getReptheKind() == 1) {
                holder.level.setText("突发");
            } else {
                holder.level.setText("日常");
            }
            // Only storyType "1", "51", "50" and "3" set a label. Other values leave newsType
            // empty.
            holder.newsType.setText("");
            if ("1".equals(info.getStoryType())) {
                holder.newsType.setText("新闻通稿");
            }
            if ("51".equals(info.getStoryType())) {
                holder.newsType.setText("保密留资");
            }
            if ("50".equals(info.getStoryType())) {
                holder.newsType.setText("普通留资");
            }
            if ("3".equals(info.getStoryType())) {
                holder.newsType.setText("专题片");
            }
            // Statuses 1 to 7 map to fixed labels. Any other value leaves the status text
            // empty.
            if (info.getReptheType() == 3) {
                // Both views are cleared first because the status checks below only write on a
                // match, and the time is written only once a status label exists.
                holder.approveStatus.setText("");
                holder.approveTime.setText("");
                if (1 == info.getApprovalStatus()) {
                    holder.approveStatus.setText("待审");
                }
                if (2 == info.getApprovalStatus()) {
                    holder.approveStatus.setText("已审");
                }
                if (3 == info.getApprovalStatus()) {
                    holder.approveStatus.setText("审核未通过");
                }
                if (4 == info.getApprovalStatus()) {
                    holder.approveStatus.setText("退改");
                }
                if (5 == info.getApprovalStatus()) {
                    holder.approveStatus.setText("待确认");
                }
                if (6 == info.getApprovalStatus()) {
                    holder.approveStatus.setText("已接受");
                }
                if (7 == info.getApprovalStatus()) {
                    holder.approveStatus.setText("拒绝");
                }
                // The time is shown only when a status label was set and approvalTime is
                // non-empty, so a status of 9 leaves the time empty even when a time is present.
                if (!TextUtils.isEmpty(holder.approveStatus.getText()) && !TextUtils.isEmpty(info.getApprovalTime())) {
                    if (info.getReptheType() == 3) {
                        holder.approveTime.setText("| 审核时间：" + info.getApprovalTime());
                    }
                }
            }
            // For reptheType 4 the status view holds creatorDept, and the creation time appears
            // only when that department text is non-empty.
            if (info.getReptheType() == 4) {
                holder.approveTime.setText("");
                holder.approveStatus.setText(info.getCreatorDept());
                if (!TextUtils.isEmpty(holder.approveStatus.getText()) && !TextUtils.isEmpty(info.getCreateTime())) {
                    holder.approveTime.setText("| 采访时间：" + info.getCreateTime());
                }
            }
        }
        return convertView;
    }

    /**
     * Holds one inflated row's child views so that reused rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        ImageView type;
        TextView title;
        TextView level;
        TextView newsType;
        TextView approveStatus;
        TextView approveTime;
        TextView approveReason;
        LinearLayout llApprove;
    }
}

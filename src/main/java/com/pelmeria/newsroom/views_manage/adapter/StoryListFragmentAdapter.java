/*
 * Renders story list rows whose info lines depend on which workspace menu the list belongs to. The
 * element id given at construction selects, in getView, one of several label formulas that join
 * fixed labels with the entity's names and formatted timestamps. The doc type picks the title icon
 * and a type label. Rows reuse the package-level ViewHolder stored in the view tag. getStoryStstus
 * turns the status code, and for status 3 the access-system flags, into display text for the done
 * list.
 */
package com.pelmeria.newsroom.views_manage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.entity.StoryButton;
import com.pelmeria.newsroom.story.entity.StoryListEntity;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryListFragmentAdapter extends BaseAdapter {
    /**
     * Label prefixes placed before the matching name or formatted timestamp in the row texts.
     */
    private String createTime = "创建时间：";
    private String submitTime = "提交时间：";
    private String lastEditor = "最后编审人：";
    private String lastEditorDate = "最后编审时间：";
    private String creator = "创建人：";
    private String lastReceiver = "最后接收人：";
    private String lastReceiverTime = "最后接收时间：";
    private String firstAuditor = "初审人：";
    private String firstAuditDate = "初审时间：";
    private List<StoryListEntity> mediaStoryList;
    private Context mContext;
    /**
     * Menu element id matched in getView; it must be non-null, since a switch on a null String
     * throws NullPointerException.
     */
    private String elementId;

    public StoryListFragmentAdapter(Context context, BaseFragment fragment, List<StoryListEntity> mediaStoryList, List<StoryButton> bottomButton, String dept_id) {
        this.mediaStoryList = mediaStoryList;
        mContext = context;
        this.elementId = dept_id;
    }

    @Override
    public int getCount() {
        return mediaStoryList.size();
    }

    @Override
    public StoryListEntity getItem(int position) {
        return mediaStoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoryListEntity storyListEntity = mediaStoryList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_list_item, null);
            holder = new ViewHolder();
            holder.storyType = convertView.findViewById(R.id.story_type);
            holder.title = convertView.findViewById(R.id.title);
            holder.creater = convertView.findViewById(R.id.creater);
            holder.topInfo = convertView.findViewById(R.id.top_info);
            holder.bottomInfo = convertView.findViewById(R.id.bottom_info);
            holder.des_unpass = convertView.findViewById(R.id.des_unpass);
            holder.storyStatus = convertView.findViewById(R.id.story_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind and shown again only for the retreated and unpass menus, so a
        // recycled row does not keep an old return reason.
        holder.des_unpass.setVisibility(View.GONE);
        Drawable drawable = null;
        String doctype = storyListEntity.getDocType();
        // storyType starts as the raw doc type and stays that way when the type is empty;
        // otherwise it becomes one of three type labels.
        String storyType = doctype;
        if (!TextUtils.isEmpty(doctype)) {
            switch (doctype) {
                // sp 是视频稿  tptg 是图集
                case "tptg":
                    drawable = mContext.getDrawable(R.drawable.story_tab_picture);
                    storyType = "图片稿";
                    break;
                // default sits between the cases, but Java matches case labels first, so "sp"
                // still reaches its own case; any other non-empty type counts as text.
                default:
                    drawable = mContext.getDrawable(R.drawable.story_tab_word);
                    storyType = "文字稿";
                    break;
                case "sp":
                    drawable = mContext.getDrawable(R.drawable.story_tab_video);
                    storyType = "视频稿";
                    break;
            }
        }

        if (TextUtils.isEmpty(storyListEntity.getTitle())) {
            holder.title.setText("无标题");
        } else {
            holder.title.setText(storyListEntity.getTitle());
        }

        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.title.setCompoundDrawables(drawable, null, null, null);
        }

        String topInfo = "";
        String bottomInfo = "";
        // Each case fills topInfo, and for some menus bottomInfo, for one menu; the default case
        // leaves the views' text as it was.
        switch (elementId) {
            // 工作区稿件的公式计算
            case "menu-personal-workspace-workarea":
                topInfo = createTime + DateTimeUtil.stamp2Time(storyListEntity.getCreateDate());
                holder.topInfo.setText(topInfo);
                break;

            // 已接收稿件的公式计算
            case "menu-personal-workspace-deliverygx":
                // The footer line is used by this case and by the unpass and bsg cases, which each
                // make it visible.
                if (holder.bottomInfo.getVisibility() == View.GONE) {
                    holder.bottomInfo.setVisibility(View.VISIBLE);
                }
                // Example for an "sp" story by creator A with a create date: 视频稿 | 创建人：A | 创建时间：
                // followed by the formatted time.
                topInfo = storyType + " | ";
                if (!TextUtils.isEmpty(storyListEntity.getCreateName())) {
                    topInfo += (creator + storyListEntity.getCreateName() + " | ");
                }
                // A create date of 0 counts as unset and is left out, leaving the trailing
                // separator in place.
                if (storyListEntity.getCreateDate() != 0) {
                    topInfo += (createTime + DateTimeUtil.stamp2Time(storyListEntity.getCreateDate()));
                }
                holder.topInfo.setText(topInfo);
                bottomInfo = storyListEntity.getReceiveUserName();
                // The receiver prefix and separator are added only for a non-empty name; a zero
                // receive date leaves the time out.
                if (!TextUtils.isEmpty(bottomInfo)) {
                    bottomInfo = lastReceiver + storyListEntity.getReceiveUserName() + " | ";
                }
                if (!(storyListEntity.getReceiveDate() == 0)) {
                    bottomInfo += (lastReceiverTime + DateTimeUtil.stamp2Time(storyListEntity.getReceiveDate()));
                }
                holder.bottomInfo.setText(bottomInfo);
                break;

            // 已完成稿件的公式计算
            case "menu-personal-workspace-done":
                topInfo = storyListEntity.getStatus();
                // A non-empty status is replaced by its display text from getStoryStstus plus a
                // separator; getStoryStstus returns null for unmapped codes.
                if (!TextUtils.isEmpty(topInfo)) {
                    topInfo = getStoryStstus(storyListEntity) + " | ";
                }
                if (!TextUtils.isEmpty(storyListEntity.getSubmitDate())) {
                    // submitDate is a String and must hold a numeric timestamp; Long.parseLong
                    // throws NumberFormatException otherwise.
                    topInfo += (submitTime + DateTimeUtil.stamp2Time(Long.parseLong(storyListEntity.getSubmitDate())));
                }
                holder.topInfo.setText(topInfo);
                break;

            // 科室 稿件待审核
            case "menu-dept-workspace-toapproval":
                topInfo = "";
                if (!TextUtils.isEmpty(storyListEntity.getCreateName())) {
                    topInfo += (creator + storyListEntity.getCreateName() + " | ");
                }
                if (!TextUtils.isEmpty(storyListEntity.getSubmitDate())) {
                    topInfo += (submitTime + DateTimeUtil.stamp2Time(Long.parseLong(storyListEntity.getSubmitDate())));
                }
                holder.topInfo.setText(topInfo);
                break;

            // 退稿稿件先显示退稿原因，再按初审信息显示
            case "menu-dept-workspace-retreated":
                // No break follows: after the return reason, control falls through to the deleted
                // and approved case, so retreated rows also show first-audit info.
                holder.des_unpass.setVisibility(View.VISIBLE);
                holder.des_unpass.setText("退稿原因：" + storyListEntity.getReturnReason());
            // 已删除、已通过稿件的公式计算
            case "menu-dept-workspace-deleted":
            case "menu-dept-workspace-approvaled":
                // Adds the first auditor, then the first-audit time, each only when present;
                // firstAduitDate is parsed the same way as submitDate.
                topInfo = "";
                if (!TextUtils.isEmpty(storyListEntity.getFirstAduitorName())) {
                    topInfo += (firstAuditor + storyListEntity.getFirstAduitorName() + " | ");
                }
                if (!TextUtils.isEmpty(storyListEntity.getFirstAduitDate())) {
                    topInfo += (firstAuditDate + DateTimeUtil.stamp2Time(Long.parseLong(storyListEntity.getFirstAduitDate())));
                }
                holder.topInfo.setText(topInfo);
                break;

            // 未通过稿件的公式计算
            case "menu-personal-workspace-unpass":
                if (holder.bottomInfo.getVisibility() == View.GONE) {
                    holder.bottomInfo.setVisibility(View.VISIBLE);
                }
                topInfo = "";
                if (!TextUtils.isEmpty(storyListEntity.getSubmitDate())) {
                    topInfo += (submitTime + DateTimeUtil.stamp2Time(Long.parseLong(storyListEntity.getSubmitDate())));
                }
                holder.topInfo.setText(topInfo);
                bottomInfo = storyListEntity.getActionUserName();
                if (!(TextUtils.isEmpty(bottomInfo))) {
                    bottomInfo = lastEditor + storyListEntity.getActionUserName() + " | ";
                }
                // The last editing time is added even without an editor name, unlike the receive
                // time in the delivered list.
                bottomInfo += (lastEditorDate + DateTimeUtil.stamp2Time(storyListEntity.getActionTime()));
                holder.bottomInfo.setText(bottomInfo);
                // Unpass rows also show the return reason under the info lines.
                holder.des_unpass.setVisibility(View.VISIBLE);
                holder.des_unpass.setText("退稿原因：" + storyListEntity.getReturnReason());
                break;

            // Same top and bottom formulas as the unpass case, but without the return reason.
            case "menu-personal-workspace-bsg":
                if (holder.bottomInfo.getVisibility() == View.GONE) {
                    holder.bottomInfo.setVisibility(View.VISIBLE);
                }
                topInfo = "";
                if (!TextUtils.isEmpty(storyListEntity.getSubmitDate())) {
                    topInfo += (submitTime + DateTimeUtil.stamp2Time(Long.parseLong(storyListEntity.getSubmitDate())));
                }
                holder.topInfo.setText(topInfo);
                bottomInfo = storyListEntity.getActionUserName();
                if (!(TextUtils.isEmpty(bottomInfo))) {
                    bottomInfo = lastEditor + storyListEntity.getActionUserName() + " | ";
                }
                bottomInfo += (lastEditorDate + DateTimeUtil.stamp2Time(storyListEntity.getActionTime()));
                holder.bottomInfo.setText(bottomInfo);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * 获取稿件的状态
     */
    private String getStoryStstus(StoryListEntity storyListEntity) {
        // status must be non-null since equals is called on it; the only caller checks it is
        // non-empty first. Codes other than 0, 1, 2, 3, 4, 6 and 8 return null.
        String status = storyListEntity.getStatus();
        if (status.equals("0")) {
            return "草稿";
        } else if (status.equals("1")) {
            return "待审核";
        } else if (status.equals("2")) {
            return "初审通过";
        } else if (status.equals("3")) {
            String accessSys = storyListEntity.getAccessSys();
            // Each half checks the return flag before the accept flag, so TN wins over TA and NN
            // over NA; for example accessSys "TA,NN" gives 社已取 网已退.
            String result = accessSys.contains("TN") ? "社已退" : accessSys.contains("TA") ? "社已取" : "社未取";
            result += " ";
            result += accessSys.contains("NN") ? "网已退" : accessSys.contains("NA") ? "网已取" : "网未取";
            return result;
        } else if (status.equals("4")) {
            return "二审通过";
        } else if (status.equals("6")) {
            return "三审通过";
        } else if (status.equals("8")) {
            return "已签";
        }
        return null;
    }

}

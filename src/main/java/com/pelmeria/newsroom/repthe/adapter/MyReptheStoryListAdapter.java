/*
 * Binds ReptheStoryEntity records to rows of fragment_layout_repthe_list_item, reusing rows
 * through a ViewHolder kept in the tag. Each bind builds the name as a spannable: an icon chosen
 * by approvalStatus, then the HTML-parsed story name, then an extra icon for reptheKind 1. A
 * second line joins a shortened creation time, the creator department and the labels of the report
 * types, with " | " between the parts. The report-type labels are looked up in reportMap.
 */
package com.pelmeria.newsroom.repthe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.VerticalImageSpan;
import com.pelmeria.newsroom.repthe.entity.ReptheStoryEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReptheStoryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReptheStoryEntity> reptheStoryList;
    /**
     * Maps report-type codes "1" to "7" to the labels joined on the second line; it is filled once
     * in the constructor.
     */
    private Map<String,String> reportMap = new HashMap();

    public MyReptheStoryListAdapter(Context context, List<ReptheStoryEntity> list,int fragmentType) {
        mContext = context;
        reptheStoryList = list;
        reportMap.put("1","文字通稿");
        reportMap.put("2","图片通稿");
        reportMap.put("3","网稿");
        reportMap.put("4","微信");
        reportMap.put("5","微博");
        reportMap.put("6","视频");
        reportMap.put("7","特稿");
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (reptheStoryList!=null&&reptheStoryList.size()>0){
            return reptheStoryList.size();
        }
        return 0;
    }

    @Override
    public ReptheStoryEntity getItem(int position) {
        return reptheStoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReptheStoryEntity info = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_layout_repthe_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.statusImg = (ImageView) convertView.findViewById(R.id.status_img);
            viewHolder.creater = (TextView) convertView.findViewById(R.id.creater);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (info != null) {
            int approvalStatus = info.getApprovalStatus();

            // The single space is a placeholder character that the image span below draws over
            // with the status icon.
            SpannableString ss = new SpannableString(" ");
            Drawable d = null;
            // Statuses 1 to 4 each have their own icon; any other value, including 0, uses
            // repthe_zhipai.
            switch (approvalStatus) {
                case 1:
                    d = mContext.getDrawable(R.drawable.repthe_daishen_status);
                    break;
                case 2:
                    d = mContext.getDrawable(R.drawable.repthe_tongguo);
                    break;
                case 3:
                    d = mContext.getDrawable(R.drawable.repthe_weitongguo);
                    break;
                case 4:
                    d = mContext.getDrawable(R.drawable.repthe_tuigai);
                    break;
                default:
                    d =  mContext.getDrawable(R.drawable.repthe_zhipai);
                    break;

            }

            if (d != null) {
                // An image span draws its drawable within the drawable's bounds, so the bounds are
                // set to the minimum size; with empty bounds the icon would have no size.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                VerticalImageSpan span = new VerticalImageSpan(d);
                ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(ss);
            // Html.fromHtml turns markup in the name into styled text and decodes entities.
            str.append(Html.fromHtml(info.getReptheName()));
            str.append(" ");

            // reptheKind 1 appends a second icon after the separating space, built the same way as
            // the status icon.
            if (info.getReptheKind() == 1) {
                SpannableString ss1 = new SpannableString(" ");
                Drawable d1 = mContext.getDrawable(R.drawable.repthe_tufa);
                d1.setBounds(0,0,d1.getMinimumWidth(),d1.getMinimumHeight());
                VerticalImageSpan span1 = new VerticalImageSpan(d1);
                ss1.setSpan(span1,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.append(ss1);
            }

            viewHolder.name.setText(str);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            String created = info.getCreateTime();
            StringBuffer nrStr = new StringBuffer();
            if (!TextUtils.isEmpty(created)) {
                // Characters 5 to 15 of a yyyy-MM-dd HH:mm:ss timestamp are MM-dd HH:mm, shown as
                // MM/dd HH:mm. A non-empty string shorter than 16 characters throws
                // StringIndexOutOfBoundsException.
                nrStr.append(created.substring(5, 16).replace("-", "/"));
            }

            if (!TextUtils.isEmpty(info.getCreatorDept())) {
                nrStr.append(" | "+info.getCreatorDept());
            }

            if (info.getReportType() != null && info.getReportType().size() > 0) {
                nrStr.append(" | ");
                for (String item: info.getReportType()) {
                    nrStr.append(reportMap.get(item) + " , ");
                }
                // Each label is followed by " , ". Deleting from length-3 to length-1 removes the
                // space and comma of the last separator and keeps its final space, so codes "1"
                // and "6" end as their two labels joined by " , ", plus one trailing space.
                nrStr = nrStr.delete(nrStr.length() - 3, nrStr.length() - 1);
            }

            viewHolder.time.setText(nrStr.toString());
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView time;
        ImageView statusImg;
        TextView creater;
    }
}

/*
 * Shows locally saved manuscript files (NetFile rows) in a ListView, each row with a submit-status
 * label, a save time, a title and a delete action. getView builds rows with a tagged ViewHolder,
 * so a reused view skips the findViewById lookups. Deleting goes through a confirmation dialog,
 * removes the matching LitePal row by save time, then reloads the current user's files from the
 * database, newest first, and redraws. The list reference is replaced both by upDatasList and
 * after a delete, so the adapter's data can differ from any list the caller still holds.
 */
package com.pelmeria.newsroom.views_manage.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.story.entity.NetFile;
import com.pelmeria.newsroom.story.view.CommomDialog;
import com.pelmeria.newsroom.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FileBoxAdapter extends BaseAdapter {
    /**
     * Kept for building the delete dialog and for reading the current user's real name when
     * reloading.
     */
    private Context context;
    private List<NetFile> list;
    private LayoutInflater inflater;

    public FileBoxAdapter(Context context, List<NetFile> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NetFile getItem(int position) {
        return list.get(position);
    }

    /**
     * Swaps in the given list reference without copying and redraws; getCount and getView read it
     * directly afterwards.
     */
    public void upDatasList(List<NetFile> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.file_box_item, null);
            holder.submitTv = convertView.findViewById(R.id.video_status);
            holder.title = convertView.findViewById(R.id.title);
            holder.time = convertView.findViewById(R.id.tv_create_time);
            holder.del = convertView.findViewById(R.id.tv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NetFile item = list.get(position);
        item.getStyle();
        // isCommit 2 shows the in-progress label in orange, 1 the failed label in red, and any
        // other value, 0 included, the pending label in grey.
        int isCommit = item.getIsCommit();
        if (isCommit == 2) {
            holder.submitTv.setText("提交中");
            holder.submitTv.setTextColor(holder.submitTv
                    .getResources().getColor(R.color.orange));
        } else if (isCommit == 1) {
            holder.submitTv.setText("提交失败");
            holder.submitTv.setTextColor(holder.submitTv.getResources()
                    .getColor(R.color.red));
        } else {
            holder.submitTv.setText("待提交");
            holder.submitTv
                    .setTextColor(holder.submitTv.getResources().getColor(
                            R.color.color_999999));
        }
        // saveTime is read as epoch milliseconds and formatted as yyyy-MM-dd HH:mm after the fixed
        // label prefix.
        holder.time.setText("| 创建时间"
                + DateUtils.dateToString(new Date(item.getSaveTime()),
                "yyyy-MM-dd HH:mm"));
        holder.title.setText(item.getNetTitle());
        // A new listener is attached on every bind and captures this position's item, so a
        // recycled row deletes the item it now shows, not the one it showed before.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NetFile> files = DataSupport
                        .where("savetime=?", item.getSaveTime() + "").find(NetFile.class);

                new CommomDialog(context, R.style.dialog, "是否确认删除当前视频稿件?",
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // Deletion runs only when the dialog reports confirm as false; a
                                // true result just dismisses.
                                if (!confirm) {
                                    // Rows are matched by save time; the lookup expects at least
                                    // one match and deletes only the first match's id.
                                    List<NetFile> files = DataSupport
                                            .where("savetime=?", item.getSaveTime() +"").find(NetFile.class);
                                    DataSupport.deleteAll(NetFile.class,
                                            "id = ?", "" + files.get(0).getId());
                                    // Reloads every file for the real name from DataStoreUtil,
                                    // newest save time first, replacing the list reference instead
                                    // of removing one element.
                                    list = DataSupport.where(" username=?",
                                            DataStoreUtil.getUserRealname(context))
                                            .order("savetime desc").find(NetFile.class);
                                    notifyDataSetChanged();
                                }
                                // Dismissed on both outcomes.
                                dialog.dismiss();
                            }
                        }).setTitle("提示").setPositiveButton("取消")
                        .setNegativeButton("删除").show();
            }
        });
        return convertView;
    }

    /**
     * Caches the four row views; stored as the row's tag at inflation and read back when the view
     * is reused.
     */
    class ViewHolder {
        TextView submitTv;
        TextView time;
        TextView title;
        TextView del;
    }

}

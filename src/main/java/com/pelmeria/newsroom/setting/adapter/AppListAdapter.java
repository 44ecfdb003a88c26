/*
 * Binds a list of AppEntity items to rows that show a name, one button and a progress bar. Row
 * views are reused, and each one keeps a ViewHolder in its tag. getView inflates or reuses a row
 * and hands the filling to setData. updateView lets a caller refresh one visible row in place
 * without rebinding the whole list. setData chooses the button label and the progress bar's
 * visibility from the entity's status string, and it parses the progress value only for the
 * download and pause states.
 */
package com.pelmeria.newsroom.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.setting.activity.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * APP 列表 adapter
 */
public class AppListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AppEntity> mAppList;
    private LayoutInflater mInflater;
    private AppListAdapterCallback mCallback;

    public AppListAdapter(Context context, List<AppEntity> appList) {
        super();
        this.mContext = context;
        // A null list is replaced by an empty one so getCount returns 0 instead of throwing; a
        // non-null list is stored by reference, so the caller's later edits show up once the
        // adapter is notified.
        if (null != appList) {
            this.mAppList = appList;
        } else {
            this.mAppList = new ArrayList<AppEntity>();
        }

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int positon) {
        // The position doubles as the item id, so ids are not stable when items are inserted or
        // removed.
        return positon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.app_list_item, null);
            holder = new ViewHolder();
            holder.appName = (TextView) convertView.findViewById(R.id.app_name);
            holder.btn = (Button) convertView.findViewById(R.id.app_btn);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            // The stored holder lets both getView and updateView reach the row's child views
            // without calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setData(holder, position);

        return convertView;
    }

    public void updateView(ListView listview, int position) {
        // Converts the adapter position to a child index: with the first visible position at 10,
        // position 12 gives index 2, the third child, while position 8 gives -2 and is skipped.
        int index = position - listview.getFirstVisiblePosition();

        if (index >= 0) {
            View view = listview.getChildAt(index);
            // 不在可见范围内时没有对应的子视图
            if (view == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            // Rebinds only this row's widgets, so a frequent progress tick does not rebind every
            // visible row the way notifyDataSetChanged would.
            setData(holder, position);
        }
    }

    private void setData(ViewHolder holder, int position) {
        AppEntity entity = mAppList.get(position);
        holder.appName.setText(entity.getAppName());
        // The literal is on the left of equals, so a null status matches no branch, and then only
        // the name is set while the button text and bar keep whatever the reused view last showed.
        if ("installed".equals(entity.getStatus())) {
            holder.btn.setText(R.string.app_list_status_intent);
            // 隐藏进度条
            holder.progress.setVisibility(View.GONE);
        } else if ("uninstall".equals(entity.getStatus())) {
            holder.btn.setText(R.string.app_list_status_install);
            // 隐藏进度条
            holder.progress.setVisibility(View.GONE);
        } else if ("update".equals(entity.getStatus())) {
            holder.btn.setText(R.string.app_list_status_update);
            // 隐藏进度条
            holder.progress.setVisibility(View.GONE);
        } else if ("download".equals(entity.getStatus())) {
            holder.btn.setText(R.string.app_list_status_pause);
            holder.progress.setVisibility(View.VISIBLE);
            // A null or non-numeric progress string is caught and logged, which leaves the bar at
            // its previous value; a string such as "45" sets the bar to 45.
            try {
                int progress = Integer.parseInt(entity.getProgress());
                holder.progress.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("pause".equals(entity.getStatus())) {
            // A paused row shows the download label and keeps the bar visible, parsed the same way
            // as in the download branch.
            holder.btn.setText(R.string.app_list_status_download);
            holder.progress.setVisibility(View.VISIBLE);
            try {
                int progress = Integer.parseInt(entity.getProgress());
                holder.progress.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declares one action for each button state, and each one receives the row's adapter position.
     */
    public interface AppListAdapterCallback {
        void onInstallBtnClick(int position);

        void onPauseBtnClick(int position);

        void onIntentBtnClick(int position);

        void onContinueBtnClick(int position);
    }

    private class ViewHolder {
        TextView appName;
        Button btn;
        ProgressBar progress;
    }
}

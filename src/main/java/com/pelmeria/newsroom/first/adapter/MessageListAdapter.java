package com.pelmeria.newsroom.first.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.first.entity.MessageNewsEntity;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	
	private static final String TAG = "MessageListAdapter"; 

	private Context mContext;

	private List<MessageNewsEntity> newsList;
	
	public MessageListAdapter(Context mContext, List<MessageNewsEntity> newsList){
		this.mContext = mContext;
		this.newsList = newsList;
	}
	
	@Override
	public int getCount() {
		if(this.newsList.size() > 0){
			return newsList.size();
		}
		return 0;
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
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_repthe_dynamics_list_item, null);
			holder = new ViewHolder();
			holder.diver = convertView.findViewById(R.id.diver_view);
			holder.title = (TextView) convertView.findViewById(R.id.dynamics_title);
			holder.time = (TextView) convertView.findViewById(R.id.dynamics_date);
			holder.content = (TextView) convertView.findViewById(R.id.dynamics_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//判断是否展示细分割线
		if( position == 0){
			holder.diver.setVisibility(View.GONE);
		}else{
			holder.diver.setVisibility(View.VISIBLE);
		}
		long createTime = newsList.get(position).getCreateTime();
		holder.time.setText(DateTimeUtil.stamp2Time(createTime));
		holder.title.setText(newsList.get(position).getTitle());
		holder.content.setText(newsList.get(position).getContent());
		
		return convertView;
	}

	class ViewHolder {
		
		View diver;
		LinearLayout dateLayout;
		TextView date;
		TextView status;
		TextView title;
		TextView time;
		TextView detail;
		LinearLayout contentLayout;
		TextView content;
	}
}

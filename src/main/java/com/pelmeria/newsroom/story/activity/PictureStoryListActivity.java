/*
 * Lists the picture stories saved locally by the signed-in user, opens a detail screen for a
 * tapped row, and drops a row when a delete broadcast arrives. onCreate wires the views first,
 * then builds the DAO, loads the list, and registers the receiver. getListData and LocalReceiver
 * both change pictureList, the adapter and the list/empty-layout visibility, so these three must
 * stay in step. The receiver is registered on the LocalBroadcastManager instance in onCreate and
 * removed from that same instance in onDestroy.
 */
package com.pelmeria.newsroom.story.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.story.adapter.PictureListAdapter;
import com.pelmeria.newsroom.story.dao.PictureFileDao;
import com.pelmeria.newsroom.story.entity.PictureStoryEntity;

import java.util.ArrayList;
import java.util.List;

public class PictureStoryListActivity extends Activity implements View.OnClickListener{
	
	/*返回键*/
	private ImageView back;
	/*标题栏*/
	private TextView title;
	
	private ListView listView;
	private PictureFileDao mPictureFileDao;
	/**
	 * getListData replaces this empty list with the DAO result, and the code checks that result
	 * for null before using it.
	 */
	private List<PictureStoryEntity> pictureList = new ArrayList<PictureStoryEntity>();
	private PictureListAdapter adapter;
	private LinearLayout noData;
	
	private final static String TAG = WordStoryListActivity.class.getSimpleName();
	private LocalBroadcastManager localBroadcastManager;
	private LocalReceiver localReceiver;
	/**
	 * Action that another screen sends through LocalBroadcastManager; LocalReceiver reads the
	 * "storyId" and "position" extras from the intent.
	 */
	public static final String DEL_PICTURE_STORY_ACTION = "com.pelmeria.newsroom.DEL_PICTURE_STORY_ACTION";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_video_file_local);
		StatusBarUtil.setStatusBarColorBlue(this);
		// findView must run before getListData, because getListData sets an adapter on listView
		// and toggles the visibility of listView and noData.
		findView();
		mPictureFileDao = new PictureFileDao(this);
		getListData();
		initReceiver();
	}

	private void findView() {
		back  = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title);
		title.setText("图片稿");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tap only acts when position indexes into pictureList, so an empty or shorter
				// list does nothing.
				if(pictureList.size() > 0 && position < pictureList.size()){
					PictureStoryEntity mPictureFile = pictureList.get(position);
					Intent intent = new Intent(PictureStoryListActivity.this,
							PicFileDetailActivity.class);
					// Copies the tapped story's fields into extras under fixed string keys; the
					// three city options go in as ints and the rest as strings.
					Bundle bundle = new Bundle();
					bundle.putString("title", mPictureFile.getPictureTitle());
					bundle.putString("keyword", mPictureFile.getKeyword());
					bundle.putString("photographer", mPictureFile.getPhotographer());
					bundle.putString("city", mPictureFile.getCity());
					bundle.putInt("cityOption1", mPictureFile.getCityOption1());
					bundle.putInt("cityOption2", mPictureFile.getCityOption2());
					bundle.putInt("cityOption3", mPictureFile.getCityOption3());
					bundle.putString("place", mPictureFile.getPlaceDetail());
					bundle.putString("time", mPictureFile.getTime());
					bundle.putString("theme", mPictureFile.getTicai());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		noData = (LinearLayout)findViewById(R.id.no_data_layout);
		
	}
	
	
	/**
	 * Queries stories whose creator matches the stored real name; on a null or empty result no
	 * adapter is created and the empty layout replaces the list.
	 */
	private void getListData(){
		pictureList = mPictureFileDao.getPictureFileCreateuser(DataStoreUtil.getUserRealname(this));
		if (pictureList != null && pictureList.size() > 0) {
			adapter = new PictureListAdapter(this, pictureList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else{
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void initReceiver() {
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localReceiver = new LocalReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DEL_PICTURE_STORY_ACTION);
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}

	private class LocalReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Deletes the record by storyId, then removes the row at the broadcast position from
			// the in-memory list, so the position must match the row's index in pictureList for
			// the right row to disappear without a reload.
			String action = intent.getAction();
			String storyId = intent.getStringExtra("storyId");
			Log.i(TAG, "storyId =" + storyId);
			int position = intent.getIntExtra("position", -1);
			if(action.equals(DEL_PICTURE_STORY_ACTION) && storyId != null){
				mPictureFileDao.deletePictureFileByID(storyId);
				CommonUtil.showAppMsg(PictureStoryListActivity.this, "删除成功！");
				pictureList.remove(position);
				adapter.notifyDataSetChanged();
				// Removing the last row switches to the same empty layout that getListData shows
				// for an empty query.
				if(pictureList.size() == 0){
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initReceiver so the receiver stops getting delete broadcasts once the screen
		// is gone.
		localBroadcastManager.unregisterReceiver(localReceiver);
	}

}

/*
 * Lists the text stories saved locally by the signed-in user, opens the editor screen filled from
 * a tapped row, and removes a row when a delete broadcast arrives. onCreate wires the views,
 * builds the DAO, loads the list and registers the receiver, in that order. wordList, the adapter
 * and the visibility of the list and empty layout are shared between getListData and
 * LocalReceiver. The receiver is registered in onCreate and unregistered in onDestroy on the same
 * LocalBroadcastManager instance.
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
import com.pelmeria.newsroom.story.adapter.WordListAdapter;
import com.pelmeria.newsroom.story.dao.WordFileDao;
import com.pelmeria.newsroom.story.entity.WordFile;

import java.util.ArrayList;
import java.util.List;

public class WordStoryListActivity extends Activity implements View.OnClickListener{
	
	/*返回键*/
	private ImageView back;
	/*标题栏*/
	private TextView title;
	
	private ListView listView;
	private WordFileDao mWordFileDao;
	/**
	 * getListData replaces this list with the DAO result; a null result is handled there.
	 */
	private List<WordFile> wordList = new ArrayList<WordFile>();
	private WordListAdapter adapter;
	private LinearLayout noData;
	
	private final static String TAG = WordStoryListActivity.class.getSimpleName();
	private LocalBroadcastManager localBroadcastManager;
	private LocalReceiver localReceiver;
	/**
	 * Broadcast action carrying "storyId" and "position" extras, which LocalReceiver reads.
	 */
	public static final String DEL_WORD_STORY_ACTION = "com.pelmeria.newsroom.DEL_WORD_STORY_ACTION";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_video_file_local);
		StatusBarUtil.setStatusBarColorBlue(this);
		// Views are looked up before getListData, which uses listView and noData.
		findView();
		mWordFileDao = new WordFileDao(this);
		getListData();
		initReceiver();
	}

	private void findView() {
		back  = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title);
		title.setText("文字稿");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps whose position falls outside wordList.
				if(wordList.size() > 0 && position < wordList.size()){
					WordFile mWordFile = wordList.get(position);
					Intent intent = new Intent(WordStoryListActivity.this,
							ManuscriptActivity.class);
					// Sends the story fields as string extras, along with a constant "flag" of "1"
					// for ManuscriptActivity.
					Bundle bundle = new Bundle();
					bundle.putString("flag", "1");
					bundle.putString("wordTitle", mWordFile.getWordTitle());
					bundle.putString("wordText", mWordFile.getWordText());
					bundle.putString("directionName", mWordFile.getDirectiontName());
					bundle.putString("directionId", mWordFile.getDirectionId());
					bundle.putString("themeName", mWordFile.getThemetName());
					bundle.putString("themeId", mWordFile.getThemeId());
					bundle.putString("genreName", mWordFile.getGenretName());
					bundle.putString("genreId", mWordFile.getGenreId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		noData = (LinearLayout)findViewById(R.id.no_data_layout);
		
	}
	
	
	/**
	 * Loads stories created under the stored real name; a null or empty result hides the list,
	 * shows the empty layout, and leaves the adapter unset.
	 */
	private void getListData(){
		wordList = mWordFileDao.getWordFileCreateuser(DataStoreUtil.getUserRealname(this));
		if (wordList != null && wordList.size() > 0) {
			adapter = new WordListAdapter(this, wordList);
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
		intentFilter.addAction(DEL_WORD_STORY_ACTION);
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}

	private class LocalReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Deletes the stored record by id, then removes the row at the broadcast position from
			// wordList, so that position must be the row's current index.
			String action = intent.getAction();
			String storyId = intent.getStringExtra("storyId");
			Log.i(TAG, "storyId =" + storyId);
			int position = intent.getIntExtra("position", -1);
			if(action.equals(DEL_WORD_STORY_ACTION) && storyId != null){
				mWordFileDao.deleteWordFileByID(storyId);
				CommonUtil.showAppMsg(WordStoryListActivity.this, "删除成功！");
				wordList.remove(position);
				adapter.notifyDataSetChanged();
				// Once the last row is removed, the empty layout is shown, matching getListData's
				// empty case.
				if(wordList.size() == 0){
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
		// Undoes the registration made in initReceiver.
		localBroadcastManager.unregisterReceiver(localReceiver);
	}

}

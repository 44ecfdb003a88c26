/*
 * Shows a pull-to-refresh list of repthe stories of types 3 and 4, fetched ten at a time from a
 * URL made from the top URL plus the story_list_url_suffix argument, and opens a tapped row in
 * SwipeBackH5Activity. initWidget sets up the logic, the adapter and the listeners; initData then
 * builds url and starts the first load, so url is set before any request. refresh and loadMore
 * adjust page and call getReptheStoryList, and ReptheStoryLogic answers through launchData or
 * launchDataError. launchData detects a first-page result from the response's own page number, not
 * from which call made the request.
 */
package com.pelmeria.newsroom.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.repthe.adapter.CZSBListAdapter;
import com.pelmeria.newsroom.repthe.entity.ReptheStoryEntity;
import com.pelmeria.newsroom.repthe.entity.ReptheStoryListEntity;
import com.pelmeria.newsroom.repthe.logic.ReptheStoryLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/** 
 * 报题列表（reptheType 为 3、4），请求地址由参数 story_list_url_suffix 指定
 */
public class ReptheListFragment extends BaseFragment implements IListLaunch {

    private String TAG = ReptheFragmentTuiGai.class.getName();
	
    private Activity aty;
    private KJListView reptheListView;
    private RelativeLayout loadLy;
    private LinearLayout networkLoadFailLy;
    private Button networkFefresh;
    private LinearLayout serverBusyLy;
    private Button busyRefresh;
    
    private int mStoryType = 30;
    /**
     * Sent as "page"; refresh sets it to 1, loadMore raises it before asking and launchDataError
     * lowers it again.
     */
    private int page = 1;
    /**
     * Tapped position, header included; the delete result removes index mPosition - 1.
     */
    private int mPosition = -1;
    private ReptheStoryLogic mLogic = null;
    private LinearLayout noData;
    private CZSBListAdapter adapter = null;
	private List<ReptheStoryEntity> reptheStoryList = new ArrayList<ReptheStoryEntity>();
    
    /**
     * Request URL; null until initData builds it.
     */
    private String url;
    
    /**
     * A message with what == 1 and a non-null Bundle reloads from page 1 once the view exists; the
     * Bundle's contents are not read.
     */
    public Handler mHandlerTuiGai = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
			Bundle bundle = (Bundle) msg.obj;
    		if (msg.what==1 && bundle!=null) {
    			if (reptheListView!=null) {
    				startLoad();
    			}
			}
		};
	};
    
	@Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_repthe_new_tuigai, null);

		reptheListView = (KJListView) rootView.findViewById(R.id.listview_repthe_story);
		
		//加载
		loadLy = (RelativeLayout) rootView.findViewById(R.id.loading_Layout);
		//获取数据失败
		networkLoadFailLy = (LinearLayout) rootView.findViewById(R.id.network_load_fail_ly);
		networkFefresh = (Button) rootView.findViewById(R.id.network_refresh);
		networkFefresh.setOnClickListener(this);
		
		//系统繁忙情况下
		serverBusyLy = (LinearLayout) rootView.findViewById(R.id.server_busy_ly);
		busyRefresh = (Button) rootView.findViewById(R.id.busy_refresh);
		busyRefresh.setOnClickListener(this);
		
		noData = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
		return rootView;
    }

	/**
	 * Shows the pull-refresh header and requests page 1.
	 */
	private void startLoad() {
		reptheListView.startPullRefresh();
		refresh();
	}
    
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        aty = getActivity();
        
        mLogic = new ReptheStoryLogic(aty);
        mLogic.setDelegate(this);
        
        reptheListView.setPullRefreshEnable(true);
        reptheListView.setPullLoadEnable(true);
        
        adapter = new CZSBListAdapter(aty, reptheStoryList);
        reptheListView.setAdapter(adapter);
        reptheListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
            	loadMore();
            }
        });

        reptheListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                Intent intent = new Intent(aty, SwipeBackH5Activity.class);
            	
 		 		String webFormatUrl;
 		 		// 列表带下拉刷新头部，数据下标为 position-1
 		 		int reptheType = reptheStoryList.get(position-1).getReptheType();
				// reptheType 3 opens the edit page and any other value opens the designate page,
				// each on the H5 base URL.
				if (reptheType == 3) {
					webFormatUrl = UrlUtil.getH5Url(aty)+ aty.getString(R.string.REQ_H5_VIEW_EDIT_CAIZHI);
				} else {
					webFormatUrl = UrlUtil.getH5Url(aty)+ aty.getString(R.string.REQ_H5_VIEW_DESIGNATE_CAIZHI);
				}
 		 		Log.i(TAG, "稿件预览: url = " + webFormatUrl);
 		 		intent.putExtra("url", webFormatUrl);
 		 		intent.putExtra("storyId", reptheStoryList.get(position-1).getId());
 		 		intent.putExtra("workflowActions", new ArrayList<Object>());
 		 		// Request code 100 makes onActivityResult reload the list.
 		 		startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 获取新的故事列表
     */
    private void refresh() {
        // A refresh always restarts at page 1, so later load-more calls count from there.
        page = 1;
        getReptheStoryList();
    }

    private void loadMore() {
    	// The page is raised before the request; if the request fails, launchDataError undoes the
    	// increment.
    	page ++;
        getReptheStoryList();
    }

    private void getReptheStoryList() {
    	HashMap<String, Object> params = new HashMap<String, Object>(); 
    	// page and size go as Integers, listType as 2, reptheType as the array {"3","4"} and
    	// reportType as an empty array.
    	params.put("page", page);
    	params.put("listType", 2);
    	params.put("reptheType", new String[]{"3","4"});
    	params.put("size", 10);
    	params.put("reportType", new String[0]);
		// The request goes to the URL built in initData rather than to a fixed path.
		mLogic.getReptheStoryList(params, url);
    }
    
    public static ReptheFragmentTuiGai newInstance() {
        
    	ReptheFragmentTuiGai fragment = new ReptheFragmentTuiGai();

        fragment.setArguments(new Bundle());
        
        return fragment;
    }

    /**
     * Builds url from the argument story_list_url_suffix, then starts the first load; the load
     * waits until here because it needs url.
     */
    @Override
    protected void initData() {
    	Bundle bundle = getArguments();
		String reptheTpye = bundle.getString("story_list_url_suffix");
		url = UrlUtil.getTopUrl(aty) + reptheTpye; 
		
    	startLoad();
    }
    
	@Override
	public void widgetClick(View v) {
		int id = v.getId();
		if (id == R.id.busy_refresh) {
			loadLy.setVisibility(View.VISIBLE);
			serverBusyLy.setVisibility(View.GONE);
			refresh();
		} else if (id == R.id.network_refresh) {
			loadLy.setVisibility(View.VISIBLE);
			networkLoadFailLy.setVisibility(View.GONE);
			refresh();
		}
	}

	@Override
	public void launchData(Object data, Object tag, Object cookie) {
		// tag 1 carries a list page and tag 3 a delete reply; other tags are ignored.
		switch ((Integer) tag) {
		case 1:
			loadLy.setVisibility(View.GONE);
			reptheListView.setVisibility(View.VISIBLE);
			Log.i(TAG, "launchData: 获取数据");
			ReptheStoryListEntity reptheStoryListEntityMore = (ReptheStoryListEntity) data;
			
			List<ReptheStoryEntity> repthList = reptheStoryListEntityMore.getRepthList();
			
			// 第一页时先清空旧数据
			if(reptheStoryListEntityMore.getNumber() == 0) {
				reptheStoryList.clear();
			} 
			
			if(repthList != null && repthList.size() > 0) {
				noData.setVisibility(View.GONE);
				// Load-more stays enabled only while the response reports a next page; the row
				// count is not checked.
				if(reptheStoryListEntityMore.isHasNext()) {
					reptheListView.setPullLoadEnable(true);
				} else {
					reptheListView.setPullLoadEnable(false);
				}
				reptheStoryList.addAll(repthList);
			} else {
				// An empty page turns load-more off, and the no-data layout appears only if the
				// list is still empty, so an empty later page keeps the existing rows.
				reptheListView.setPullLoadEnable(false);
				if(reptheStoryList.size() == 0 || reptheStoryList == null) {
					reptheListView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
			}
			// One notify covers both the clear and the add, followed by stopping whichever
			// indicator was running.
			adapter.notifyDataSetChanged();
			reptheListView.stopPullRefresh();
			reptheListView.stopLoadMore();
			
			break;
		case 3:
			PeopleBaseRes reptheStoryResp = (PeopleBaseRes)data;
			if (reptheStoryResp.getCode()==200){
				showMsg("删除成功！");
				// Only code 200 removes the row; subtracting 1 skips the header. For example, a
				// tapped position of 3 removes index 2.
				reptheStoryList.remove(mPosition - 1);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	public void launchDataError(ErrorInfo error) {
		loadLy.setVisibility(View.GONE);
		reptheListView.stopPullRefresh();
		reptheListView.stopLoadMore();
		// Undoes loadMore's increment so the next try asks for the same page. For example, if a
		// request for page 3 fails, page drops to 2 and the next load-more sends 3 again; page 1
		// is never lowered.
		if (page > 1) {
			page--;
		}
		Log.e(TAG, "launchDataError: " + error.toString());
		if(reptheStoryList==null || reptheStoryList.size()==0)
			networkLoadFailLy.setVisibility(View.VISIBLE);
		// A null message becomes "null" here, so both an empty and a null message are replaced by
		// the generic network-fail text.
		String failMsg = String.valueOf(error.getErrorMsg());
		if("".equals(failMsg) || "null".equals(failMsg.toLowerCase()))
			failMsg = getString(R.string.common_msg_network_fail);
		CommonUtil.showAppMsg(aty, failMsg);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void showMsg(String msg){
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg);
	}

	public Handler getmHandlerTuiGai() {
		return mHandlerTuiGai;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the H5 screen reloads page 1 whatever result code comes back.
		if (requestCode == 100) {
			startLoad();
		}
	}
}

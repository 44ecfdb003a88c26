/*
 * Shows a pull-to-refresh list of repthe stories fetched with reptheType "1" and business status
 * "6", 20 rows per page, and opens a tapped row in SwipeBackH5Activity. initWidget creates the
 * ReptheStoryLogic and the adapter and starts the first load. refresh and loadMore both call
 * getReptheStoryList, and ReptheStoryLogic reports back through the IListLaunch callbacks
 * launchData and launchDataError. reptheStoryList holds the rows shown and page holds the next
 * page number to request. Filter changes arrive through mHandlerZhiPai and trigger a reload from
 * page 1, as does returning from the H5 screen.
 */
package com.pelmeria.newsroom.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.repthe.adapter.MyReptheStoryListAdapter;
import com.pelmeria.newsroom.repthe.entity.ReptheStoryEntity;
import com.pelmeria.newsroom.repthe.entity.ReptheStoryListEntity;
import com.pelmeria.newsroom.repthe.logic.ReptheStoryLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 报题列表（reptheType=1），支持下拉刷新与加载更多
 */
public class ReptheFragmentZhiPai extends BaseFragment implements IListLaunch {

    private String TAG = ReptheFragmentZhiPai.class.getName();
    private Activity aty;
    private KJListView reptheListView;
    private RelativeLayout loadLy;
    private LinearLayout networkLoadFailLy;
    private Button networkFefresh;
    private LinearLayout serverBusyLy;
    private Button busyRefresh;
    
    /**
     * Passed unchanged to the adapter constructor; nothing in this class changes it.
     */
    private int mStoryType = 6;
    /**
     * Next page number for load-more: set to 2 after a first page with rows, then raised by one
     * after each non-empty extra page.
     */
    private int page = 1;
    /**
     * Position of the last tapped row, header included; the delete result (tag 3) removes index
     * mPosition - 1, so a tap must set it before that result arrives.
     */
    private int mPosition = -1;
    private ReptheStoryLogic mLogic = null;
    private LinearLayout noData;
    private String findCreated = "";
    /**
     * Sent as listType; starts as "2" and is replaced by whatever the handler's Bundle carries.
     */
    private String flag_sort="2";
    private String flag_event;
	/**
	 * This field and flag_reptheType are sent as findDeptType and reportType; both stay empty
	 * until the handler delivers filters.
	 */
	private String flag_reptheSection="";
	private String flag_reptheType="";
    private MyReptheStoryListAdapter adapter = null;
	private List<ReptheStoryEntity> reptheStoryList = new ArrayList<ReptheStoryEntity>();
	
    /**
     * A message with what == 1 and a Bundle in obj replaces the filter fields and reloads; other
     * messages are ignored. A key missing from the Bundle makes Bundle.getString return null, and
     * that null goes into the request map.
     */
    public Handler mHandlerZhiPai=new Handler() {
    	@Override
		public void handleMessage(Message msg) {
			Bundle bundle = (Bundle) msg.obj;
    		if (msg.what==1 && bundle!=null) {
    			flag_sort = bundle.getString("flag_sort");
				flag_event = bundle.getString("flag_event");
    			flag_reptheSection = bundle.getString("flag_reptheSection");
				flag_reptheType = bundle.getString("flag_reptheType");
		    	// reptheListView is null until inflaterView runs, so a filter that arrives earlier
		    	// is only stored and is used by the load that initWidget starts.
		    	if (reptheListView!=null) {
					startLoad();
				}
			}
		};
	};

    /**
     * Inflates the layout and routes the two retry buttons and the no-data layout to widgetClick,
     * with this fragment as their click listener.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_repthe_new_zhipai, null);

		reptheListView = rootView.findViewById(R.id.listview_repthe_story);
		
		//加载
		loadLy = rootView.findViewById(R.id.loading_Layout);
		//获取数据失败
		networkLoadFailLy = rootView.findViewById(R.id.network_load_fail_ly);
		networkFefresh = rootView.findViewById(R.id.network_refresh);
		networkFefresh.setOnClickListener(this);
		
		//系统繁忙情况下
		serverBusyLy = rootView.findViewById(R.id.server_busy_ly);
		busyRefresh = rootView.findViewById(R.id.busy_refresh);
		busyRefresh.setOnClickListener(this);
		
		noData = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
		noData.setGravity(Gravity.CENTER);
		noData.setOnClickListener(this);
		return rootView;
    }

    /**
     * Shows the pull-refresh header and requests page 1; used for the first load, for filter
     * changes and on return from the H5 screen.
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
        // Results come back to launchData or launchDataError through this delegate, so it must be
        // set before any load starts.
        mLogic.setDelegate(this);
        
        reptheListView.setPullRefreshEnable(true);
        reptheListView.setPullLoadEnable(true);
        
        adapter = new MyReptheStoryListAdapter(aty, reptheStoryList, mStoryType);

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
            	Log.i(TAG, "gotoH5Acticity: ");
                mPosition = position;
                Intent intent = new Intent(aty, SwipeBackH5Activity.class);
            	
 		 		String webFormatUrl;
 		 		// 列表带下拉刷新头部，数据下标为 position-1
 		 		int reptheType = reptheStoryList.get(position-1).getReptheType();
				// reptheType 1 opens the designate page and any other value opens the edit page;
				// both URLs are the H5 base from UrlUtil plus a string-resource path.
				if (reptheType == 1) {
					Log.i(TAG, "onItemClick: 报题指派");
					webFormatUrl = UrlUtil.getH5Url(aty)+ aty.getString(R.string.REQ_H5_VIEW_DESIGNATE_REPTHE);
				} else {
					Log.i(TAG, "onItemClick: 普通报题");
					webFormatUrl = UrlUtil.getH5Url(aty)+ aty.getString(R.string.REQ_H5_VIEW_EDIT_REPTHE);
				}
 		 		
 		 		Log.i(TAG, "稿件预览: url = " + webFormatUrl);
 		 		intent.putExtra("url", webFormatUrl);
 		 		intent.putExtra("storyId", reptheStoryList.get(position-1).getId());
 		 		intent.putExtra("workflowActions", new ArrayList<Object>());
 		 		// Request code 100 is checked in onActivityResult, which reloads the list whatever
 		 		// result code comes back.
 		 		startActivityForResult(intent, 100);
            }
        });

        // The first load starts only after the adapter and listeners are in place, so its result
        // has a list to fill.
        startLoad();
    }
	
	/**
     * 网络获取新的故事列表
     */
    private void refresh() {
		getReptheStoryList(true);
    }

    private void loadMore() {
		getReptheStoryList(false);
    }
    
    /**
     * 网络获取故事列表
     * @param clearFirst 是否为刷新（请求第一页）
     */
    private void getReptheStoryList(final boolean clearFirst) {
    	// Most find* filters are sent empty; reptheType is fixed to "1", findBizStatus to "6" and
    	// pageSize to "20".
    	HashMap<String, Object> params = new HashMap<String, Object>();
    	params.put("listType", flag_sort);
    	params.put("reptheType", "1");
    	params.put("isBoard", "0");
    	params.put("findDept", "");		// 部门
    	params.put("findReportLeader", "");
    	params.put("findCreator", "");
    	params.put("findReptheName", "");
    	params.put("findCreateTime", "");
    	params.put("findEventAddress", "");   // 事件地址
    	params.put("reportType", flag_reptheType);
    	params.put("findBizStatus", "6");
    	params.put("findStartTime", "");
    	params.put("findEndTime", "");
    	params.put("findDeptType", flag_reptheSection);
    	params.put("findStarRating", "");   // 星级评级
    	// A refresh asks for page 1 as an Integer, and load-more asks for the current page as a
    	// String. For example, after a first page of 20 rows page is 2, so the next load-more
    	// sends "2".
    	params.put("pageNum", clearFirst?1:String.valueOf(page));
    	params.put("pageSize", "20");
    	
		// clearFirst goes to the logic unchanged; the answer returns through launchData with a
		// tag.
		mLogic.getReptheStoryList(params, clearFirst);
    }
    
    public static ReptheFragmentZhiPai newInstance() {
        
        ReptheFragmentZhiPai fragment = new ReptheFragmentZhiPai();

        fragment.setArguments(new Bundle());
        
        return fragment;
    }

    @Override
    protected void initData() {
    	super.initData();
    }
    
	@Override
	public void widgetClick(View v) {
		// Each retry target hides its failure layout, shows the loading layout and refreshes from
		// page 1; the no-data layout shares the network-retry branch.
		int id = v.getId();
		if (id == R.id.busy_refresh) {
			loadLy.setVisibility(View.VISIBLE);
			serverBusyLy.setVisibility(View.GONE);
			refresh();
		} else if (id == R.id.network_refresh || id == R.id.no_data_layout) {
			loadLy.setVisibility(View.VISIBLE);
			networkLoadFailLy.setVisibility(View.GONE);
			refresh();
		}
	}

	@Override
	public void launchData(Object data, Object tag, Object cookie) {
		// tag selects how data is used: 7 is handled as a page-1 result, 1 as an extra page and 3
		// as a delete reply; other tags are ignored. Each cast fails if data is not of the
		// expected type.
		switch ((Integer) tag) {
		case 7:
			ReptheStoryListEntity reptheStoryListEntity = (ReptheStoryListEntity) data;
			List<ReptheStoryEntity> respStoriesEntity = reptheStoryListEntity.getReptheinfoList();
			// When rows are already shown, the result replaces them (refreshData); when there are
			// none, it fills the empty list (setNewData), which covers the first load.
			if (reptheStoryList.size() > 0) {
				refreshData(respStoriesEntity);
			}
			else {
				setNewData(respStoriesEntity);
			}

			break;
		case 1:
			Log.i(TAG, "launchData: 获取数据");
			ReptheStoryListEntity reptheStoryListEntityMore = (ReptheStoryListEntity) data;
			loadMoreData(reptheStoryListEntityMore); // 加载更多的数据
			break;
		case 3:
			PeopleBaseRes reptheStoryResp = (PeopleBaseRes)data;
			// Only code 200 removes the row; subtracting 1 turns the tapped position, which counts
			// the header, into a list index.
			if (reptheStoryResp.getCode()==200){
				showMsg("删除成功！");
				reptheStoryList.remove(mPosition - 1);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	private void loadMoreData(ReptheStoryListEntity reptheStoryListEntity) {
		
		List<ReptheStoryEntity> respStoriesEntity = reptheStoryListEntity.getReptheinfoList();
		
		if(respStoriesEntity != null && respStoriesEntity.size() > 0) {
			reptheStoryList.addAll(respStoriesEntity);
			adapter.notifyDataSetChanged();
			// page only moves after rows arrive, so a failed page is asked for again with the
			// same number.
			page ++;
			
			// A full page of 20 means more rows may exist, while a shorter page such as 7 rows
			// turns load-more off. The threshold matches pageSize in getReptheStoryList.
			if( respStoriesEntity.size() >= 20) {
				reptheListView.setPullLoadEnable(true);
			} else {
				reptheListView.setPullLoadEnable(false);
			}
		}
		else {
			reptheListView.setPullLoadEnable(false);
		}
		
		// Runs whatever the outcome, so the load-more footer never stays spinning after a result.
		reptheListView.stopLoadMore();
	}

	/**
	 * Fills the empty list with the first page, or shows the no-data layout when nothing came
	 * back.
	 */
	private void setNewData(List<ReptheStoryEntity> respStoriesEntity) {
		loadLy.setVisibility(View.GONE);
		if (respStoriesEntity != null && respStoriesEntity.size() > 0) {
			noData.setVisibility(View.GONE);
			reptheListView.setVisibility(View.VISIBLE);
			reptheStoryList.addAll(respStoriesEntity);
			// Setting the adapter again re-binds the list to the new rows instead of calling
			// notifyDataSetChanged.
			reptheListView.setAdapter(adapter);
			// Page 1 has just been loaded, so the next load-more asks for page 2.
			page = 2;
			if( respStoriesEntity.size() >= 20) {
				reptheListView.setPullLoadEnable(true);
			} else {
				reptheListView.setPullLoadEnable(false);
			}
		} else {
			reptheListView.setPullLoadEnable(false);
			reptheListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
		
		reptheListView.stopPullRefresh();
	}
	
	/**
	 * Replaces the shown rows with a fresh first page and resets paging the same way as
	 * setNewData.
	 */
	private void refreshData(List<ReptheStoryEntity> respStoriesEntity) {
		loadLy.setVisibility(View.GONE);
		if (respStoriesEntity != null && respStoriesEntity.size() > 0) {
			// New rows replace the old ones. An empty refresh clears the list and shows the
			// no-data layout.
			reptheStoryList.clear();
			reptheStoryList.addAll(respStoriesEntity);
			reptheListView.setAdapter(adapter);
			page = 2;
			if( respStoriesEntity.size() >= 20) {
				reptheListView.setPullLoadEnable(true);
			} else {
				reptheListView.setPullLoadEnable(false);
			}
		}
		else {
			reptheStoryList.clear();
			adapter.notifyDataSetChanged();
			reptheListView.setPullLoadEnable(false);
			reptheListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
		
		reptheListView.stopPullRefresh();
	}
    
	@Override
	public void launchDataError(ErrorInfo error) {
		// Both indicators are stopped because this callback does not say whether a refresh or a
		// load-more failed.
		loadLy.setVisibility(View.GONE);
		reptheListView.stopPullRefresh();
		reptheListView.stopLoadMore();
		Log.e(TAG, "launchDataError: " + error.toString());
		// The network-fail layout appears only when no rows are shown; otherwise the old rows stay
		// and only a message appears.
		if(reptheStoryList==null || reptheStoryList.size()==0)
			networkLoadFailLy.setVisibility(View.VISIBLE);
		// String.valueOf turns a null message into "null", so an empty message and a null message
		// both fall back to the generic network-fail text.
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

	public Handler getmHandlerZhiPai() {
		return mHandlerZhiPai;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the H5 screen started with code 100 reloads page 1, so the list shows
		// any edits made there.
		if (requestCode == 100) {
			startLoad();
		}
	}
}

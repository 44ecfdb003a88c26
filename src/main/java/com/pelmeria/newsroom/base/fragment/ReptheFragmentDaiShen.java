/*
 * Shows a paged, pull-to-refresh list of repthe items loaded through ReptheStoryLogic, which
 * reports back through launchData on success and launchDataError on failure. initWidget sets up
 * the adapter and starts the first load; pull-to-refresh and the retry buttons request page 1, and
 * load-more requests the page held in page. Another component can send filters as a Bundle through
 * mHandlerDaiShen, which clears the list and reloads. Tapping a row opens an H5 page with request
 * code 100, and returning from it reloads. reptheStoryList is the same list object the adapter
 * displays, so it is changed in place and followed by notifyDataSetChanged or setAdapter.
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

/*******************************************************************************
 * @ClassName: ReptheFragmentDaiShen
 * @Description: 我的代审列表
 */
public class ReptheFragmentDaiShen extends BaseFragment implements IListLaunch, View.OnClickListener {

    private String TAG = ReptheFragmentDaiShen.class.getName();
    private KJListView reptheListView;
    private RelativeLayout loadLy;
    /**
     * Passed to the adapter at creation and not changed afterwards.
     */
    private int mStoryType = 1;
    /**
     * Next page number for load-more: set to 2 once page 1 arrives and raised by 1 after each
     * non-empty load-more.
     */
    private int page = 1;
    private LinearLayout networkLoadFailLy;
    private Button networkFefresh;
    private LinearLayout serverBusyLy;
    private Button busyRefresh;
    private LinearLayout noData;
    private Activity aty;
    /**
     * List position of the last tapped row, header included; the delete result removes mPosition -
     * 1. Stays -1 until a row is tapped.
     */
    private int mPosition = -1;

    private ReptheStoryLogic mLogic = null;

    private String findCreated = "";

    /**
     * Sent as listType; starts at "2" and is replaced by the filter handler.
     */
    private String flag_sort = "2";
    private String flag_event;
    private String flag_reptheSection = "";
    private String flag_reptheType = "";

    private MyReptheStoryListAdapter adapter = null;
    /**
     * UI展示的数据列表
     */
    private List<ReptheStoryEntity> reptheStoryList = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_repthe_new_daishen, null);
        reptheListView = (KJListView) mView.findViewById(R.id.listview_repthe_story);
        loadLy = (RelativeLayout) mView.findViewById(R.id.loading_Layout);
        networkLoadFailLy = (LinearLayout) mView.findViewById(R.id.network_load_fail_ly);
        networkFefresh = (Button) mView.findViewById(R.id.network_refresh);
        networkFefresh.setOnClickListener(this);
        serverBusyLy = (LinearLayout) mView.findViewById(R.id.server_busy_ly);
        busyRefresh = (Button) mView.findViewById(R.id.busy_refresh);
        busyRefresh.setOnClickListener(this);
        noData = (LinearLayout) mView.findViewById(R.id.no_data_layout);
        noData.setOnClickListener(this);
        return mView;
    }

    /**
     * Shows the pull-refresh indicator first so the header is visible while page 1 is fetched.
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
        // Routes every result and error of this logic to launchData and launchDataError below.
        mLogic.setDelegate(this);
        reptheListView.setPullRefreshEnable(true);
        reptheListView.setPullLoadEnable(true);
        // Built with the field list itself, so later additions and removals on reptheStoryList
        // show after a notify.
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
                // Kept so a later delete result knows which row to drop.
                mPosition = position;
                Intent intent = new Intent(aty, SwipeBackH5Activity.class);
                // A row whose reptheType is 1 opens the designate page; any other value opens the
                // edit page. The URL is the H5 base plus the chosen string resource.
                String url;
                // 列表有头部，数据下标为position - 1
                if (reptheStoryList.get(position - 1).getReptheType() == 1) {
                    Log.i(TAG, "onItemClick: 报题指派");
                    url = UrlUtil.getH5Url(aty) + aty.getString(R.string.REQ_H5_VIEW_DESIGNATE_REPTHE);
                } else {
                    Log.i(TAG, "onItemClick: 普通报题");
                    url = UrlUtil.getH5Url(aty) + aty.getString(R.string.REQ_H5_VIEW_EDIT_REPTHE);
                }
                Log.i(TAG, "稿件预览: url = " + url);
                intent.putExtra("url", url);
                intent.putExtra("storyId", reptheStoryList.get(position - 1).getId());
                // Passes an empty action list with the story id.
                intent.putExtra("workflowActions", new ArrayList<>());
                // Request code 100 is the one onActivityResult reloads on.
                startActivityForResult(intent, 100);
            }
        });
        startLoad();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Refresh always asks for page 1.
        getReptheStoryList(true);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        getReptheStoryList(false);
    }

    /**
     * 请求网络数据
     *
     * @param isRefresh true刷新，false加载更多
     */
    private void getReptheStoryList(boolean isRefresh) {
        /*接口所需参数*/
        HashMap param = new HashMap<>();
        // reptheType "2", isBoard "0" and findBizStatus "1" are fixed; only listType, reportType
        // and findDeptType follow the filters set through the handler.
        param.put("listType", flag_sort);
        param.put("reptheType", "2");
        param.put("isBoard", "0");
        param.put("findDept", "");
        param.put("findReportLeader", "");
        param.put("findCreator", "");
        param.put("findReptheName", "");
        param.put("findCreateTime", "");
        param.put("findEventAddress", "");
        param.put("reportType", flag_reptheType);
        param.put("findBizStatus", "1");
        param.put("findStartTime", "");
        param.put("findEndTime", "");
        param.put("findDeptType", flag_reptheSection);
        param.put("findStarRating", "");
        // Refresh sends 1; load-more sends the current page, so after a first page has arrived the
        // next request asks for 2.
        param.put("pageNum", isRefresh ? Integer.valueOf(1) : String.valueOf(page));
        // The page size of 20 matches the threshold the result handlers use: a result with at
        // least 20 rows keeps load-more enabled.
        param.put("pageSize", "20");

        // The flag lets the logic tell refresh and load-more apart; the result comes back through
        // launchData.
        mLogic.getReptheStoryList(param, isRefresh);
    }

    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static ReptheFragmentDaiShen newInstance() {
        ReptheFragmentDaiShen reptheFragment = new ReptheFragmentDaiShen();
        Bundle arg = new Bundle();
        reptheFragment.setArguments(arg);
        return reptheFragment;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // The network-fail and no-data views share one path: show the loading layer, hide the
        // failure layer and reload page 1. The busy button does the same but hides the server-busy
        // layer.
        switch (v.getId()) {
            case R.id.network_refresh:
            case R.id.no_data_layout:
                loadLy.setVisibility(View.VISIBLE);
                networkLoadFailLy.setVisibility(View.GONE);
                refresh();
                break;
            case R.id.busy_refresh:
                loadLy.setVisibility(View.VISIBLE);
                serverBusyLy.setVisibility(View.GONE);
                refresh();
                break;
        }
    }


    @Override
    public void launchData(Object object, Object tag, Object helper) {
        // Tag 1 is a load-more result, 7 a refresh or first load, 3 a delete; any other tag is
        // ignored.
        switch ((Integer) tag) {
            case 1:
                // 加载更多
                Log.i(TAG, "launchData: 获取数据");
                ReptheStoryListEntity moreEntity = (ReptheStoryListEntity) object;
                loadMoreData(moreEntity);
                break;
            case 7:
                // 刷新或首次加载
                ReptheStoryListEntity entity = (ReptheStoryListEntity) object;
                List<ReptheStoryEntity> loadReptheList = entity.getReptheinfoList();
                // If rows are already shown, a refresh replaces them and an empty result leaves
                // them in place; with no rows shown, setNewData fills the list and, on an empty
                // result, shows the no-data view.
                if (this.reptheStoryList.size() > 0) {
                    refreshData(loadReptheList);
                } else {
                    setNewData(loadReptheList);
                }
                break;
            case 3:
                // 删除
                PeopleBaseRes baseRes = (PeopleBaseRes) object;
                // Only code 200 removes the row; the index subtracts one for the list header, the
                // same offset the item click uses.
                if (baseRes.getCode() == 200) {
                    showMsg("删除成功！");
                    reptheStoryList.remove(mPosition - 1);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The parameter shadows the field, so the field is reached through this.
     */
    private void loadMoreData(ReptheStoryListEntity reptheStoryList) {
        List<ReptheStoryEntity> listphoto = reptheStoryList.getReptheinfoList();
        if (listphoto != null && listphoto.size() > 0) {
            this.reptheStoryList.addAll(listphoto);
            adapter.notifyDataSetChanged();
            // Only a non-empty page advances the counter, so an empty load-more asks for the same
            // page next time.
            page += 1;
            // 20 rows keep load-more enabled; 7 rows, or an empty or null result, disable it.
            if (listphoto.size() >= 20) {
                reptheListView.setPullLoadEnable(true);// 要加载更多
            } else {
                reptheListView.setPullLoadEnable(false);
            }
        } else {
            reptheListView.setPullLoadEnable(false);
        }
        // Called whether or not rows arrived, so the load-more footer always stops spinning.
        reptheListView.stopLoadMore();
    }

    /**
     * 设置新数据
     */
    private void setNewData(List<ReptheStoryEntity> listphoto) {
        // 加载中图层隐藏
        loadLy.setVisibility(View.GONE);
        if (listphoto != null && listphoto.size() > 0) {
            noData.setVisibility(View.GONE);
            reptheListView.setVisibility(View.VISIBLE);

            // The list is empty when this runs, since launchData only takes this path then, so
            // adding gives exactly the new page.
            reptheStoryList.addAll(listphoto);

            // Attaching the same adapter again makes the list re-read the filled data.
            reptheListView.setAdapter(adapter);

            // 下次从第2页加载
            page = 2;
            if (listphoto.size() >= 20) {
                reptheListView.setPullLoadEnable(true);// 要加载更多
            } else {
                reptheListView.setPullLoadEnable(false);
            }

        } else {
            reptheListView.setPullLoadEnable(false);
            reptheListView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        //刷新完成  结束下拉刷新状态
        reptheListView.stopPullRefresh();
    }

    /**
     * Unlike setNewData, an empty result keeps the rows already shown and shows a toast.
     */
    private void refreshData(List<ReptheStoryEntity> listphoto) {
        // 加载中图层隐藏
        loadLy.setVisibility(View.GONE);
        if (listphoto != null && listphoto.size() > 0) {
            // Cleared only after new rows are known to exist, so a failed refresh never blanks the
            // list.
            this.reptheStoryList.clear();
            this.reptheStoryList.addAll(listphoto);

            reptheListView.setAdapter(adapter);

            // 下次从第2页加载
            page = 2;
            if (listphoto.size() >= 20) {
                reptheListView.setPullLoadEnable(true);// 要加载更多
            } else {
                reptheListView.setPullLoadEnable(false);
            }
        } else {
            Toast.makeText(getActivity(), "刷新失败，请重试！", Toast.LENGTH_SHORT).show();
        }
        //刷新完成  结束下拉刷新状态
        reptheListView.stopPullRefresh();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        loadLy.setVisibility(View.GONE);
        // Both stop calls run because the failed request may have been either a refresh or a
        // load-more.
        reptheListView.stopPullRefresh();
        reptheListView.stopLoadMore();
        Log.e(TAG, "launchDataError: "+errorInfo.toString());
        // The failure layout appears only when there is nothing to show; existing rows stay
        // visible.
        if (null == reptheStoryList || reptheStoryList.size() == 0) {
            networkLoadFailLy.setVisibility(View.VISIBLE);
        }
        // String.valueOf turns a null message into "null", which is why the next check also tests
        // for that text.
        String errorMsg = String.valueOf(errorInfo.getErrorMsg());

        // Empty or null-like messages are replaced by the common network-failure string before
        // being shown.
        if ("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = getString(R.string.common_msg_network_fail);
            loadLy.setVisibility(View.GONE);
        }
        CommonUtil.showAppMsg(aty, errorMsg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showMsg(String msg) {
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg);
    }

    /**
     * Message what 1 carries a filter Bundle in obj; a null Bundle or any other what value is
     * ignored.
     */
    public Handler mHandlerDaiShen = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            switch (msg.what) {
                case 1:
                    if (bundle == null) {
                        break;
                    }
                    flag_sort = bundle.getString("flag_sort");
                    flag_event = bundle.getString("flag_event");
                    flag_reptheSection = bundle.getString("flag_reptheSection");
                    flag_reptheType = bundle.getString("flag_reptheType");
                    // Before the view exists only the filters are stored; the first load in
                    // initWidget then sends them.
                    if (reptheListView != null) {
                        reptheStoryList.clear();
                        // The list is emptied and the adapter notified before reloading, so the
                        // refresh result is handled by setNewData.
                        adapter.notifyDataSetChanged();
                        startLoad();
                    }
                    break;
            }
        }
    };

    /**
     * Lets another component obtain the handler to send filter messages.
     */
    public Handler getmHandlerDaiShen() {
        return mHandlerDaiShen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Reloads from page 1 after the H5 page opened by a row tap returns, whatever its
                // result code.
                startLoad();
        }
    }
}

/*
 * Shows a paged, filterable list of stories in a pull-to-refresh list and opens a tapped story in
 * an H5 screen. initWidget creates a ReptheStoryLogic with this fragment as its delegate, binds
 * the adapter to reptheStoryList and calls startLoad. Each request goes through
 * getReptheStoryList, and the logic answers through launchData or launchDataError. launchData
 * dispatches on objType: 7 replaces or fills the list, 1 appends a page and 3 removes the tapped
 * row. Filter flags arrive as a Message on mHandlerTuiGai and trigger a full reload. Returning
 * from the H5 screen also reloads.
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

public class ReptheFragmentTuiGai extends BaseFragment implements IListLaunch {


    private String TAG = ReptheFragmentTuiGai.class.getName();

    private KJListView reptheListView;
    private RelativeLayout loadLy;
    private LinearLayout networkLoadFailLy;
    private Button networkFefresh;
    private LinearLayout serverBusyLy;
    private Button busyRefresh;
    private LinearLayout noData;
    private Activity aty;
    /**
     * Passed unchanged to the adapter's constructor and not read anywhere else in this fragment.
     */
    private int mStoryType = 30;
    /**
     * Next page number to ask for on load more. It is set to 2 after a first page arrives and goes
     * up by one after each non-empty appended page.
     */
    private int page = 1;
    /**
     * List-view position of the last tapped row, header offset included, so uses subtract 1 to get
     * the story index.
     */
    private int mPosition = -1;
    private ReptheStoryLogic mLogic = null;
    private String findCreated = "";
    private String flag_sort = "2"; // 排序规则
    private String flag_event;//筛选条件中的事件性质
    private String flag_reptheSection = "";//筛选激活的栏目类型
    private String flag_reptheType = "";//筛选激活类型


    private MyReptheStoryListAdapter adapter = null;
    /**
     * Mutated in place and never reassigned, so the adapter built from it in initWidget keeps
     * working on the same list.
     */
    private List<ReptheStoryEntity> reptheStoryList = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View inflate = layoutInflater.inflate(R.layout.fragment_repthe_new_tuigai, null);
        reptheListView = (KJListView) inflate.findViewById(R.id.listview_repthe_story);
        loadLy = (RelativeLayout) inflate.findViewById(R.id.loading_Layout);
        networkLoadFailLy = (LinearLayout) inflate.findViewById(R.id.network_load_fail_ly);
        networkFefresh = (Button) inflate.findViewById(R.id.network_refresh);
        // The fragment is the click listener for all three of these views, and widgetClick below
        // handles their IDs.
        networkFefresh.setOnClickListener(this);
        serverBusyLy = (LinearLayout) inflate.findViewById(R.id.server_busy_ly);
        busyRefresh = (Button) inflate.findViewById(R.id.busy_refresh);
        busyRefresh.setOnClickListener(this);
        noData = (LinearLayout) inflate.findViewById(R.id.no_data_layout);
        noData.setGravity(Gravity.CENTER);
        noData.setOnClickListener(this);

        return inflate;
    }

    private void startLoad() {
        // Shows the pull-refresh header, then asks for page 1 through refresh.
        reptheListView.startPullRefresh();
        refresh();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        aty = getActivity();

        // The logic reports results back through launchData and launchDataError on this fragment.
        mLogic = new ReptheStoryLogic(aty);
        // 设置数据回调对象
        mLogic.setDelegate(this);

        // 设置是否可以下拉刷新
        reptheListView.setPullRefreshEnable(true);
        // 设置是否可以上拉刷新
        reptheListView.setPullLoadEnable(true);

        adapter = new MyReptheStoryListAdapter(aty, reptheStoryList, mStoryType);

        reptheListView.setAdapter(adapter);
        reptheListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                ReptheFragmentTuiGai.this.refresh();
            }

            @Override
            public void onLoadMore() {
                ReptheFragmentTuiGai.this.loadMore();
            }
        });

        reptheListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "gotoH5Acticity: ");
                mPosition = position;
                Intent intent = new Intent(aty, SwipeBackH5Activity.class);
                String url;
                // The list position is one ahead of the story index, so tapping the first story
                // gives position 1 and reads index 0.
                if (reptheStoryList.get(position - 1).getReptheType() == 1) {//指派
                    Log.i(TAG, "onItemClick: 报题指派");
                    url = UrlUtil.getH5Url(aty) + aty.getString(R.string.REQ_H5_VIEW_DESIGNATE_REPTHE);
                } else {//普通
                    Log.i(TAG, "onItemClick: 普通报题");
                    url = UrlUtil.getH5Url(aty) + aty.getString(R.string.REQ_H5_VIEW_EDIT_REPTHE);
                }

                Log.i(TAG, "稿件预览: url = " + url);
                intent.putExtra("url", url);
                intent.putExtra("storyId", reptheStoryList.get(position - 1).getId());
                intent.putExtra("workflowActions", new ArrayList());
                // Request code 100 is matched in onActivityResult, which reloads the list on
                // return.
                startActivityForResult(intent, 100);
            }
        });

        startLoad();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        getReptheStoryList(true);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        getReptheStoryList(false);
    }

    /**
     * A refresh always asks for page 1; a load more asks for the current page. After a first page
     * loads, page is 2, so load more sends "2"; once that page is appended, page becomes 3.
     */
    private void getReptheStoryList(boolean refresh) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("listType", flag_sort);
        map.put("reptheType", "2");
        map.put("isBoard", "0");
        map.put("findDept", "");
        map.put("findReportLeader", "");
        map.put("findCreator", "");
        map.put("findReptheName", "");
        map.put("findCreateTime", "");
        map.put("findEventAddress", "");
        map.put("reportType", flag_reptheType);
        // These values stay the same on every request; only the sort, report type and dept type
        // filters change.
        map.put("findBizStatus", "3,4");
        map.put("findStartTime", "");
        map.put("findEndTime", "");
        map.put("findDeptType", flag_reptheSection);
        map.put("findStarRating", "");
        map.put("pageNum", refresh ? 1 : String.valueOf(page));
        // The page size of 20 matches the size checks that decide whether pull-to-load stays
        // enabled.
        map.put("pageSize", "20");
        mLogic.getReptheStoryList(map, refresh);
    }

    public static ReptheFragmentTuiGai newInstance() {
        ReptheFragmentTuiGai details = new ReptheFragmentTuiGai();
        Bundle bundle = new Bundle();
        details.setArguments(bundle);
        return details;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void widgetClick(View view) {
        // Both retry buttons and a tap on the empty view show the loading panel, hide their
        // failure panel and ask for page 1 again.
        switch (view.getId()) {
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
    public void launchData(Object data, Object objType, Object objAction) {
        // The unboxing cast throws if objType is not an Integer.
        int requestType = (int) objType;
        switch (requestType) {
            case 1:
                Log.i(TAG, "launchData: 获取数据");
                loadMoreData((ReptheStoryListEntity) data);
                break;
            case 7: //话题列表-刷新
                // This local list hides the field of the same name, so the field is reached
                // through this.
                List<ReptheStoryEntity> reptheStoryList = ((ReptheStoryListEntity) data).getReptheinfoList();
                // If stories are already shown, refreshData replaces them; otherwise setNewData
                // fills the empty list and handles the no-data view.
                if (this.reptheStoryList.size() > 0) {
                    refreshData(reptheStoryList);
                } else {
                    setNewData(reptheStoryList);
                }
                break;
            case 3:
                if (((PeopleBaseRes) data).getCode() == 200) {
                    showMsg("删除成功！");
                    // Turns the tapped position back into a list index, so this relies on
                    // mPosition from the last item click.
                    this.reptheStoryList.remove(mPosition - 1);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Appends a page. Page 1 and refreshed pages arrive through type 7 instead.
     */
    private void loadMoreData(ReptheStoryListEntity data) {

        List<ReptheStoryEntity> reptheStoryList = data.getReptheinfoList();
        if (reptheStoryList != null && reptheStoryList.size() > 0) {
            this.reptheStoryList.addAll(reptheStoryList);
            adapter.notifyDataSetChanged();
            page++;
            // A full page of 20 means more may follow. For example, 20 items keep pull-to-load on,
            // while 7 items turn it off.
            if (reptheStoryList.size() >= 20) {
                reptheListView.setPullLoadEnable(true);
            } else {
                reptheListView.setPullLoadEnable(false);
            }
        } else {
            // An empty or null page is past the last one, so pull-to-load is turned off.
            reptheListView.setPullLoadEnable(false);
        }
        reptheListView.stopLoadMore();
    }

    /**
     * Fills the empty list from a first page. page becomes 2 because page 1 has just been loaded.
     */
    private void setNewData(List<ReptheStoryEntity> data) {
        loadLy.setVisibility(View.GONE);
        if (data != null && data.size() > 0) {
            noData.setVisibility(View.GONE);
            reptheListView.setVisibility(View.VISIBLE);
            this.reptheStoryList.addAll(data);
            // Setting the adapter again makes the list view redraw from the newly filled list.
            reptheListView.setAdapter(adapter);

            page = 2;
            if (data.size() >= 20) {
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
        reptheListView.stopLoadMore();
    }

    /**
     * On an empty or null result the shown stories are kept and only a toast appears. Unlike
     * setNewData, this stops only the pull-refresh state and not load more.
     */
    private void refreshData(List<ReptheStoryEntity> reptheStoryList) {
        loadLy.setVisibility(View.GONE);
        if (reptheStoryList != null && reptheStoryList.size() > 0) {
            this.reptheStoryList.clear();
            this.reptheStoryList.addAll(reptheStoryList);
            reptheListView.setAdapter(adapter);

            page = 2;
            if (reptheStoryList.size() >= 20) {
                reptheListView.setPullLoadEnable(true);
            } else {
                reptheListView.setPullLoadEnable(false);
            }
        } else {
            Toast.makeText(getActivity(), "刷新失败，请重试！", Toast.LENGTH_SHORT).show();
        }
        reptheListView.stopPullRefresh();
    }

    @Override
    public void launchDataError(ErrorInfo errorinfo) {
        // Both pull states are stopped so the list does not stay in a loading state after any
        // failure.
        loadLy.setVisibility(View.GONE);
        reptheListView.stopPullRefresh();
        reptheListView.stopLoadMore();
        Log.e(TAG, "launchDataError: " + errorinfo.toString());
        // The failure panel appears only when nothing is shown, so stories that are already loaded
        // stay visible.
        if (reptheStoryList == null || reptheStoryList.size() == 0) {
            networkLoadFailLy.setVisibility(View.VISIBLE);
        }

        // String.valueOf turns a null message into "null", so both null and empty messages fall
        // back to the generic network-failure text.
        String errorMsg = String.valueOf(errorinfo.getErrorMsg());
        if ("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = getString(R.string.common_msg_network_fail);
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

    public Handler getmHandlerTuiGai() {
        return mHandlerTuiGai;
    }

    /**
     * A message with what 1 and a Bundle in obj replaces all four filter flags. If the view
     * exists, the list is cleared and reloaded.
     */
    public Handler mHandlerTuiGai = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Bundle b = (Bundle) msg.obj;
            if (msg.what == 1 && b != null) {
                flag_sort = b.getString("flag_sort");
                flag_event = b.getString("flag_event");
                flag_reptheSection = b.getString("flag_reptheSection");
                flag_reptheType = b.getString("flag_reptheType");
                // Before the view is created, only the flags are stored, and startLoad in
                // initWidget later uses them.
                if (null != reptheListView) {
                    reptheStoryList.clear();
                    adapter.notifyDataSetChanged();
                    startLoad();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, as long as the request was the story view started from an
        // item click.
        if (requestCode == 100) {//刷新
            startLoad();
        }
    }

}

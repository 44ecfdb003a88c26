/*
 * Shows a pull-to-refresh, pageable list of report topics and opens each one in an H5 page.
 * initWidget creates ReptheStoryLogic with this fragment as its delegate, binds the adapter to the
 * shared reptheStoryList and calls startLoad. refresh and loadMore build one request map that
 * differs only in page number, and the results come back through launchData as type codes 7
 * (refresh), 1 (load more) and 3 (delete), or through launchDataError. page holds the next page to
 * request. Filter changes sent to mHandlerYiShen, and returning from the detail page, clear the
 * list or reload it from page 1.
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

public class ReptheFragmentYiShen extends BaseFragment implements IListLaunch {
    private String TAG = ReptheFragmentYiShen.class.getName();

    //接口跳转type
    private int mStoryType = 2;
    /**
     * Next page number for load more; set to 2 after a first page arrives and raised by one after
     * each non-empty load-more batch.
     */
    private int page = 1;
    private KJListView reptheListView;
    /**
     * Stores the raw list-view position, so it is one ahead of the reptheStoryList index, matching
     * the position - 1 used on click and on delete.
     */
    private int mPosition = -1;//正在操作的position，用来删除时使用
    private ReptheStoryLogic mLogic = null;//故事池业务逻辑
    private RelativeLayout loadLy;//加载条
    //无网络加载失败布局
    private LinearLayout networkLoadFailLy;
    //服务器忙布局
    private LinearLayout serverBusyLy;
    //网络加载失败重新加载
    private Button networkFefresh, busyRefresh;
    //无数据布局
    private LinearLayout noData;
    private Activity aty;
    private String findCreated = "";

    /**
     * Sent as listType on every request; replaced by filter messages to mHandlerYiShen.
     */
    private String flag_sort = "2";
    private String flag_event;
    private String flag_reptheSection="";
    private String flag_reptheType = "";

    private MyReptheStoryListAdapter adapter = null;
    /**
     * Backing list shared with the adapter; it is changed in place and never replaced, so the
     * adapter keeps seeing its contents.
     */
    private List<ReptheStoryEntity> reptheStoryList = new ArrayList<>();

    public static ReptheFragmentYiShen newInstance() {
        // The arguments bundle is empty; all state comes from field defaults and later handler
        // messages.
        ReptheFragmentYiShen fragment = new ReptheFragmentYiShen();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup parent,
                                Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout params are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_repthe_new_yishen,
                null);
        reptheListView = (KJListView) view.findViewById(R.id.listview_repthe_story);
        loadLy = (RelativeLayout) view.findViewById(R.id.loading_Layout);
        networkLoadFailLy = (LinearLayout) view.findViewById(R.id.network_load_fail_ly);
        networkFefresh = (Button) view.findViewById(R.id.network_refresh);
        networkFefresh.setOnClickListener(this);
        serverBusyLy = (LinearLayout) view.findViewById(R.id.server_busy_ly);
        busyRefresh = (Button) view.findViewById(R.id.busy_refresh);
        busyRefresh.setOnClickListener(this);
        noData = (LinearLayout) view.findViewById(R.id.no_data_layout);
        noData.setGravity(Gravity.CENTER);
        noData.setOnClickListener(this);
        return view;

    }

    /**
     * Shows the pull-refresh indicator before the request so the user sees loading; the response
     * path calls stopPullRefresh.
     */
    private void startLoad() {
        reptheListView.startPullRefresh();
        refresh();

    }

    @Override
    protected void initWidget(View parent) {
        super.initWidget(parent);

        aty = getActivity();

        // The logic object reports back to launchData and launchDataError, so it must be wired
        // before startLoad issues the first request.
        mLogic = new ReptheStoryLogic(aty);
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.i(TAG, "gotoH5Acticity: ");
                // Saved for the delete response, which removes the item at mPosition - 1.
                mPosition = position;//记录被操作的position，用于删除操作

                Intent intent = new Intent(aty, SwipeBackH5Activity.class);
                String url = "";
                // The list-view position is one ahead of the list index, so position 1 reads
                // reptheStoryList.get(0). A reptheType of 1 opens the designate view, and any
                // other value opens the edit view.
                if (reptheStoryList.get(position - 1).getReptheType() == 1) {//指派
                    Log.i(TAG, "onItemClick: 报题指派");
                    url = UrlUtil.getH5Url(aty)
                            + aty.getString(R.string.REQ_H5_VIEW_DESIGNATE_REPTHE);
                } else {
                    //普通报题
                    Log.i(TAG, "onItemClick: 普通报题");
                    url = UrlUtil.getH5Url(aty)
                            + aty.getString(R.string.REQ_H5_VIEW_EDIT_REPTHE);
                }


                Log.i(TAG, "稿件预览: url = " + url);
                intent.putExtra("url", url);
                //新闻稿ID
                intent.putExtra("storyId", reptheStoryList.get(position - 1).getId());
                intent.putExtra("workflowActions", new ArrayList<>());
                // Request code 100 makes onActivityResult reload the list after the H5 page
                // closes.
                startActivityForResult(intent, 100);
            }
        });

        startLoad();
    }

    private void refresh() {
        getReptheStoryList(true);
    }

    private void loadMore() {

        getReptheStoryList(false);
    }

    private void getReptheStoryList(boolean isRefresh) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("listType", flag_sort);
        paramMap.put("reptheType", "2");
        paramMap.put("isBoard", "0");
        paramMap.put("findDept", "");//报题部门
        paramMap.put("findReportLeader", "");//负责人
        paramMap.put("findCreator", "");//创建人
        paramMap.put("findReptheName", "");//报题名称
        paramMap.put("findCreateTime", "");//创建时间
        paramMap.put("findEventAddress", "");//事件发生地点
        paramMap.put("reportType", flag_reptheType);
        paramMap.put("findBizStatus", "2");//业务状态
        paramMap.put("findStartTime", "");//审核开始时间
        paramMap.put("findEndTime", "");//审核结束时间
        paramMap.put("findDeptType", flag_reptheSection);//报题部门类型
        paramMap.put("findStarRating", "");//星级
        // A refresh always asks for page 1. A load more sends the stored page, so after a first
        // page it asks for 2, then 3, and so on.
        paramMap.put("pageNum", isRefresh ? 1 : String.valueOf(page));
        // Page size 20 is the threshold loadMoreData and refreshData use to decide whether more
        // pages may exist.
        paramMap.put("pageSize", "20");
        mLogic.getReptheStoryList(paramMap, isRefresh);
    }

    /**
     * 注册点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击重新加载，刷新数据
            case R.id.network_refresh:
            // Both the network-fail button and the empty-data layout trigger the same reload from
            // page 1.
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

    /**
     * 获取网络数据后回调到view
     */
    @Override
    public void launchData(Object obj, Object otype, Object objHelper) {
        // The type code comes from ReptheStoryLogic and selects the response kind; codes other
        // than 1, 7 and 3 are ignored.
        int type = (Integer) otype;

        switch (type) {
            case 1://加载更多
                Log.i(TAG, "launchData: 获取数据");
                ReptheStoryListEntity entity = (ReptheStoryListEntity) obj;
                loadMoreData(entity);
                break;
            case 7://刷新
                ReptheStoryListEntity reptheStoryListEntity = (ReptheStoryListEntity) obj;
                List<ReptheStoryEntity> storyList = reptheStoryListEntity.getReptheinfoList();
                // An empty list means a first load, and setNewData appends to it. Otherwise
                // refreshData replaces the contents, and an empty refresh result keeps the old
                // items.
                if (reptheStoryList.size() > 0) {
                    refreshData(storyList);
                } else {
                    setNewData(storyList);
                }
                break;
            case 3://删除
                PeopleBaseRes base = (PeopleBaseRes) obj;
                // Only code 200 removes the row; other codes leave the list unchanged and show no
                // message.
                if (base.getCode() == 200) {
                    showMsg("删除成功！");
                    reptheStoryList.remove(mPosition - 1);
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    /**
     * 加载更多数据
     *
     * @param entity
     */
    private void loadMoreData(ReptheStoryListEntity entity) {
        List<ReptheStoryEntity> reptheStoryEntities = entity.getReptheinfoList();
        // An empty or null batch means no more pages, so load more is switched off and page stays
        // the same.
        if (reptheStoryEntities != null && reptheStoryEntities.size() > 0) {//加载有
            reptheStoryList.addAll(reptheStoryEntities);
            adapter.notifyDataSetChanged();
            page += 1;
            // A full batch of 20 may mean more data. For example, 20 items moves page from 2 to 3
            // with load more still on, while 7 items moves it to 3 but turns load more off.
            if (reptheStoryEntities.size() >= 20) {
                reptheListView.setPullLoadEnable(true);
            } else {
                reptheListView.setPullLoadEnable(false);
            }
        } else {
            reptheListView.setPullLoadEnable(false);
        }
        // Always run, so the footer indicator stops whether or not data arrived.
        reptheListView.stopLoadMore();
    }

    private void setNewData(List<ReptheStoryEntity> dataList) {
        loadLy.setVisibility(View.GONE);
        if (dataList != null && dataList.size() > 0) {
            noData.setVisibility(View.GONE);
            reptheListView.setVisibility(View.VISIBLE);
            reptheStoryList.addAll(dataList);
            // Setting the adapter again makes the list view redraw from the first row with the new
            // data.
            reptheListView.setAdapter(adapter);
            //刷新为首页数据，故将页数设为第二页
            page = 2;
            // The first load keeps load more on from 10 items up, so 15 items enable it here,
            // while refreshData needs 20.
            if (dataList.size() >= 10) {
                reptheListView.setPullLoadEnable(true);
            } else {
                reptheListView.setPullLoadEnable(false);
            }
        } else {
            // With no data, the list is hidden and the empty layout is shown; clicking that layout
            // triggers a reload.
            reptheListView.setPullLoadEnable(false);
            reptheListView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        reptheListView.stopPullRefresh();
    }

    private void refreshData(List<ReptheStoryEntity> dataList) {
        loadLy.setVisibility(View.GONE);
        if (dataList != null && dataList.size() > 0) {
            // Cleared only when new data exists, so a failed or empty refresh keeps what the user
            // already sees.
            reptheStoryList.clear();
            reptheStoryList.addAll(dataList);
            reptheListView.setAdapter(adapter);
            //刷新为首页数据，故将页数设为第二页
            page = 2;
            if (dataList.size() >= 20) {
                reptheListView.setPullLoadEnable(true);
            } else {
                reptheListView.setPullLoadEnable(false);
            }
        } else {
            Toast.makeText(getActivity(), "刷新失败，请重试！", Toast.LENGTH_SHORT).show();
        }
        reptheListView.stopPullRefresh();
    }

    /**
     * 获取网络数据失败回调到view
     */
    @Override
    public void launchDataError(ErrorInfo error) {
        loadLy.setVisibility(View.GONE);
        // Both indicators are stopped because the failed request may have been either a refresh or
        // a load more.
        reptheListView.stopPullRefresh();
        reptheListView.stopLoadMore();
        Log.e(TAG, "launchDataError: " + error.toString());
        // The full-screen failure layout appears only when nothing is listed; with items shown,
        // only the message appears.
        if (reptheStoryList == null || reptheStoryList.size() == 0) {
            networkLoadFailLy.setVisibility(View.VISIBLE);
        }
        // String.valueOf turns a null message into "null", so a null or empty message shows the
        // default network-failure text instead.
        String msg = String.valueOf(error.getErrorMsg());
        if ("".equals(msg) || "null".equals(msg.toLowerCase())) {
            msg = getString(R.string.common_msg_network_fail);
        }
        CommonUtil.showAppMsg(aty, msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showMsg(String msg) {
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg);
    }
    public Handler mHandlerYiShen = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            switch (msg.what) {
                case 1:
                    // Message what 1 carries the filter bundle. A missing key gives null from
                    // getString, and that null is then sent with the next request.
                    if (bundle != null) {//options菜单
                        flag_sort = bundle.getString("flag_sort");
                        flag_event = bundle.getString("flag_event");
                        flag_reptheSection = bundle.getString("flag_reptheSection");
                        flag_reptheType = bundle.getString("flag_reptheType");
                        // Reloading only happens once inflaterView has created the list view;
                        // before that, the new filters are stored and used by the first load.
                        if (reptheListView != null) {
                            reptheStoryList.clear();
                            adapter.notifyDataSetChanged();
                            startLoad();
                        }
                    }
            }

        }
    };

    public Handler getmHandlerYiShen() {
        return mHandlerYiShen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Any return from the request-100 detail page reloads from page 1, whatever the
                // result code.
                startLoad();
                break;
            default:
                break;
        }
    }
}

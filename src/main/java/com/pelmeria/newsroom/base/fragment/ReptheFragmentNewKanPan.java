/*
 * Shows a calendar above a pull-to-refresh list of stories for the selected day, with filter
 * values pushed in through a Handler. Picking a date sets findCreated and requests page one,
 * pulling down refreshes, and pulling up fetches the next page. ReptheStoryLogic sends each
 * request and reports back through launchData or launchDataError with an integer request type.
 * reptheStoryList is shared by the adapter and every callback, and page holds the next page number
 * to fetch. inflaterView must find the views before initWidget and initData wire them, and mLogic
 * must exist before any load.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * Receives request results through IListLaunch, day selection through the calendar listeners, and
 * retry or back-to-today taps through OnClickListener.
 */
public class ReptheFragmentNewKanPan extends BaseFragment implements IListLaunch, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, View.OnClickListener {

    private String TAG = ReptheFragmentNewKanPan.class.getName();

    private KJListView reptheListView;
    private RelativeLayout loadLy;
    private LinearLayout networkLoadFailLy;
    private LinearLayout serverBusyLy;
    private LinearLayout noData;
    private Activity aty;
    /**
     * Passed unchanged to the adapter constructor; nothing else here reads or changes it.
     */
    private int mStoryType = 9;
    /**
     * Next page for loadMore: set to 2 after a first-page result, raised by one after each
     * non-empty load-more, and reset to 1 when a day is selected.
     */
    private int page = 1;
    /**
     * Raw list position of the last tapped row, header included, so the matching data index is
     * mPosition - 1.
     */
    private int mPosition = -1;
    private ReptheStoryLogic mLogic = null;
    /**
     * Selected day as yyyy-MM-dd, sent as findCreateTime; empty until a day is selected.
     */
    private String findCreated = "";
    /**
     * These three filters are replaced by Handler messages and sent as listType, findDeptType and
     * reportType.
     */
    private String flag_sort = "2";
    private String flag_reptheSection = "";
    private String flag_reptheType = "";
    /**
     * Current date as yyyyMMdd, compared with the selected calendar day to decide whether to show
     * the back-to-today button.
     */
    private String today = "";

    private MyReptheStoryListAdapter adapter = null;
    private List<ReptheStoryEntity> reptheStoryList = new ArrayList<>();

    private CalendarView mCalendarView;
    private TextView tvDate;
    private ImageView gobackToday;
    /**
     * Pads month and day to two digits, so 3 becomes "03".
     */
    private DecimalFormat df = new DecimalFormat("00");

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repthe_new_kanpan, null);

        reptheListView = (KJListView) view.findViewById(R.id.listview_repthe_story);

        gobackToday = (ImageView) view.findViewById(R.id.goback_today_img);
        gobackToday.setOnClickListener(this);

        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        tvDate = (TextView) view.findViewById(R.id.tv_date);

        reptheListView = (KJListView) view.findViewById(R.id.listview_repthe_story);
        loadLy = (RelativeLayout) view.findViewById(R.id.loading_Layout);

        networkLoadFailLy = (LinearLayout) view.findViewById(R.id.network_load_fail_ly);
        Button network_refresh = (Button) view.findViewById(R.id.network_refresh);
        network_refresh.setOnClickListener(this);

        serverBusyLy = (LinearLayout) view.findViewById(R.id.server_busy_ly);
        Button busy_refresh = (Button) view.findViewById(R.id.busy_refresh);
        busy_refresh.setOnClickListener(this);

        noData = (LinearLayout) view.findViewById(R.id.no_data_layout);
        // The empty-data layout is clickable and triggers the same retry as the network refresh
        // button.
        noData.setGravity(Gravity.CENTER);
        noData.setOnClickListener(this);

        return view;
    }

    /**
     * Puts the list into its pull-refresh state; used after a filter change and after returning
     * from the detail page.
     */
    private void startLoad() {
        reptheListView.startPullRefresh();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        aty = getActivity();
        // Registering this fragment as delegate routes every result and error to launchData and
        // launchDataError.
        mLogic = new ReptheStoryLogic(aty);
        mLogic.setDelegate(this);

        //设置是否允许下拉刷新
        reptheListView.setPullRefreshEnable(true);
        //设置是否允许上拉加载更多
        reptheListView.setPullLoadEnable(true);
        // The adapter holds the same list instance, so clearing or filling reptheStoryList and
        // then notifying is enough to update the rows.
        adapter = new MyReptheStoryListAdapter(aty, reptheStoryList, mStoryType);
        reptheListView.setAdapter(adapter);

        reptheListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh: 回调方法。。。。。。。。");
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

                // Kept so a later delete result can remove the same row.
                mPosition = position;
                Intent intent = new Intent(aty, SwipeBackH5Activity.class);
                // 列表有头部，数据下标为 position - 1
                switch (reptheStoryList.get(position - 1).getReptheType()) {
                    case 1:
                        intent.putExtra("url", UrlUtil.getH5Url(aty) + aty.getString(R.string.REQ_H5_VIEW_DESIGNATE_REPTHE));
                        break;
                    case 2:
                        intent.putExtra("url", UrlUtil.getH5Url(aty) + aty.getString(R.string.REQ_H5_VIEW_EDIT_REPTHE));
                        break;
                    case 3:
                        intent.putExtra("url", UrlUtil.getH5Url(aty) + aty.getString(R.string.REQ_H5_VIEW_EDIT_CAIZHI));
                        break;
                    default:
                        intent.putExtra("url", UrlUtil.getH5Url(aty) + aty.getString(R.string.REQ_H5_VIEW_DESIGNATE_CAIZHI));
                        break;
                }
                intent.putExtra("storyId", reptheStoryList.get(position - 1).getId());
                intent.putExtra("workflowActions", new ArrayList<String>());
                // Request code 100 is matched in onActivityResult, which reloads the list on
                // return.
                startActivityForResult(intent, 100);
            }
        });

        today = getYMDDate();
    }

    private void refresh() {
        Log.w(TAG, "refresh: 。。。。。。");
        getReptheStoryList(true);
    }

    private void loadMore() {
        getReptheStoryList(false);
    }

    /**
     * Builds the filter map for one page. reptheType {"1","4"}, isBoard "1" and findBizStatus "2"
     * are fixed, and the rest come from the fields. The page size of 20 matches the size checks
     * that turn load-more on or off.
     */
    private void getReptheStoryList(boolean isReFresh) {
        //获取品论状态记录列表
        HashMap<String, Object> map = new HashMap<>();
        map.put("listType", flag_sort);
        String[] types = {"1", "4"};
        map.put("reptheType", types);
        map.put("isBoard", "1");

        map.put("findDept", "");
        map.put("findReportLeader", "");
        map.put("findCreator", "");
        map.put("findReptheName", "");
        map.put("findCreateTime", findCreated);

        map.put("findEventAddress", "");
        map.put("reportType", flag_reptheType);
        map.put("findBizStatus", "2");
        map.put("findStartTime", "");
        map.put("findEndTime", "");

        map.put("findDeptType", flag_reptheSection);
        map.put("findStarRating", "");
        // A refresh always asks for page 1 whatever page holds; a load-more sends page as a
        // string, so after two loaded pages it sends "3".
        map.put("pageNum", isReFresh ? 1 : page + "");
        map.put("pageSize", 20 + "");

        mLogic.getReptheStoryList(map, isReFresh);
    }


    public static ReptheFragmentNewKanPan newInstance() {
        ReptheFragmentNewKanPan fragment = new ReptheFragmentNewKanPan();
        // Attaches an empty argument Bundle.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public Handler getmHandlerKanPan() {
        return mHandlerKanPan;
    }

    /**
     * what == 1 carries a Bundle with the three filter strings, and a null Bundle is ignored. The
     * list is cleared and reloaded only when the views exist; otherwise the new flags wait for the
     * next request.
     */
    public Handler mHandlerKanPan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = (Bundle) msg.obj;
            switch (msg.what) {
                case 1:
                    if (null != b) {
                        flag_sort = b.getString("flag_sort");
                        flag_reptheSection = b.getString("flag_reptheSection");
                        flag_reptheType = b.getString("flag_reptheType");
                        if (null != reptheListView) {
                            reptheStoryList.clear();
                            adapter.notifyDataSetChanged();
                            startLoad();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initData() {
        super.initData();
        initCalendar();
    }

    /**
     * Registers this fragment for calendar callbacks; the empty scheme map means no days are
     * marked.
     */
    private void initCalendar() {
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);

        Map<String, Calendar> map = new HashMap<>();
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Returns eight digits of year, month and day in the device's default time zone, the same form
     * kept in today.
     */
    public static String getYMDDate() {
        SimpleDateFormat ymddate = new SimpleDateFormat("yyyyMMdd");
        ymddate.setTimeZone(TimeZone.getDefault());
        return ymddate.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onClick(View v) {
        // Network-failure and no-data retries hide the failure layout and show the loader before
        // refreshing; the busy retry hides the server-busy layout instead.
        switch (v.getId()) {
            case R.id.network_refresh: //重新加载
            case R.id.no_data_layout: {
                loadLy.setVisibility(View.VISIBLE);
                networkLoadFailLy.setVisibility(View.GONE);
                refresh();
                break;
            }
            case R.id.busy_refresh: { //服务器繁忙
                loadLy.setVisibility(View.VISIBLE);
                serverBusyLy.setVisibility(View.GONE);
                refresh();
                break;
            }
            case R.id.goback_today_img:
                //回到当前日期
                mCalendarView.scrollToCurrent();
                break;
            default:
                break;
        }

    }

    @Override
    public void launchData(Object obj, Object requestType, Object userData) {
        int type = (Integer) requestType;

        switch (type) {
            case 7:
                ReptheStoryListEntity storyList = (ReptheStoryListEntity) obj;
                List<ReptheStoryEntity> reptheStoryEntities = storyList.getReptheinfoList();
                // A non-empty list means this is a refresh that replaces rows. An empty one, for
                // example after a day change or filter change cleared it, goes through setNewData,
                // which can show the no-data view.
                if (reptheStoryList.size() > 0) {
                    refreshData(reptheStoryEntities);
                } else {
                    setNewData(reptheStoryEntities);
                }
                break;

            case 3: {

                PeopleBaseRes deleteRes = (PeopleBaseRes) obj;
                if (deleteRes.getCode() == 200) {
                    showMsg("删除成功！");
                    // Removes the row recorded at tap time; a tap at position 3 removes index 2.
                    reptheStoryList.remove(mPosition - 1);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                Log.i(TAG, "launchData: 获取数据");
                loadMoreData((ReptheStoryListEntity) obj);
                break;
            }
        }
    }

    /**
     * Appends the page and moves page forward. A full page of 20 leaves load-more on, while fewer
     * or none turns it off, so 20 items move page from 2 to 3 and 7 items end paging.
     */
    private void loadMoreData(ReptheStoryListEntity result) {

        List<ReptheStoryEntity> reptheStoryEntities = result.getReptheinfoList();

        if (reptheStoryEntities != null && reptheStoryEntities.size() > 0) {
            reptheStoryList.addAll(reptheStoryEntities);
            adapter.notifyDataSetChanged();
            //请求成功后，当前页码自增
            page += 1;

            if (reptheStoryEntities.size() >= 20) {
                reptheListView.setPullLoadEnable(true);
            } else {
                reptheListView.setPullLoadEnable(false);
            }
        } else {
            reptheListView.setPullLoadEnable(false);
        }
        reptheListView.stopLoadMore();
    }

    /**
     * Fills an empty list. page becomes 2 because page 1 is what was just shown, and an empty
     * result hides the list and shows the no-data layout. The pull refresh is stopped in both
     * cases.
     */
    private void setNewData(List<ReptheStoryEntity> reptheStoryEntities) {
        loadLy.setVisibility(View.GONE);

        if (reptheStoryEntities != null && reptheStoryEntities.size() > 0) {
            noData.setVisibility(View.GONE);
            reptheListView.setVisibility(View.VISIBLE);
            reptheStoryList.addAll(reptheStoryEntities);
            reptheListView.setAdapter(adapter);
            page = 2;
            if (reptheStoryEntities.size() >= 20) {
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
     * Replaces the rows only when the new page has items. An empty result keeps the old rows and
     * shows a "refresh failed, retry" toast.
     */
    private void refreshData(List<ReptheStoryEntity> reptheStoryEntities) {
        loadLy.setVisibility(View.GONE);
        if (reptheStoryEntities != null && reptheStoryEntities.size() > 0) {
            reptheStoryList.clear();
            reptheStoryList.addAll(reptheStoryEntities);
            reptheListView.setAdapter(adapter);
            page = 2;
            if (reptheStoryEntities.size() >= 20) {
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
    public void launchDataError(ErrorInfo error) {
        loadLy.setVisibility(View.GONE);
        reptheListView.stopPullRefresh();
        reptheListView.stopLoadMore();
        Log.e(TAG, "launchDataError: " + error.toString());
        if (reptheStoryList == null || reptheStoryList.size() == 0) {
            networkLoadFailLy.setVisibility(View.VISIBLE);
        }
        String errorMsg = String.valueOf(error.getErrorMsg());
        // String.valueOf turns a null message into "null", so a null, empty or "null" message all
        // fall back to the generic network-failure text.
        if ("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = getString(R.string.common_msg_network_fail);
        }
        CommonUtil.showAppMsg(aty, errorMsg);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean isRefresh) {
        super.onHiddenChanged(isRefresh);
        if (!isRefresh) {
            refresh();
        }
    }

    private void showMsg(String msg) {
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        String week = "";
        switch (calendar.getWeek()) {
            case 0:
                week = "日";
                break;
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
        }
        // The back-to-today button is shown only when the selected day differs from the stored
        // today string.
        if (today.equals(calendar.toString())) {
            gobackToday.setVisibility(View.GONE);
        } else {
            gobackToday.setVisibility(View.VISIBLE);
        }
        tvDate.setText("" + calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日    周" + week);
        findCreated = calendar.getYear() + "-" + df.format(calendar.getMonth()) + "-" + df.format(calendar.getDay());
        loadLy.setVisibility(View.VISIBLE);
        reptheStoryList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // Recomputed after the comparison, so a date change shows up from the next selection on.
        today = getYMDDate();
        getReptheStoryList(true);
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning false blocks no day from selection.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: .......");
        // Any result code for request 100 reloads the list, since the detail page may have changed
        // the story.
        switch (requestCode) {
            case 100:
                startLoad();
                break;
            default:

                break;
        }
    }
}

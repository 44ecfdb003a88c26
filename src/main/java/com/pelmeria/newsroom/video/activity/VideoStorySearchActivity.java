/*
 * Searches video stories by keyword and story type through VideoStoryLogic, and results come back
 * through launchData or launchDataError because this activity is registered as the logic's
 * delegate. A search starts from the keyboard's search action or a tap on a saved keyword. Each
 * search sends page 0, and loadMore asks for the following pages. The page field is shared by the
 * search paths, loadMore and the error callback, which keeps it in step with what the server
 * returned. Keywords entered in the editor are saved as a history of at most ten through
 * DataStoreUtil and shown in a grid. Cancel and delete-history re-read that saved history.
 */
package com.pelmeria.newsroom.video.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.adapter.TitleHistoryGridViewAdapter;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.video.adapter.MyVideoStoryListAdapter;
import com.pelmeria.newsroom.video.dto.UserMenuInfoDto;
import com.pelmeria.newsroom.video.entity.VideoStoryEntity;
import com.pelmeria.newsroom.video.entity.VideoStoryListEntity;
import com.pelmeria.newsroom.video.h5.VideoStoryWebActivity;
import com.pelmeria.newsroom.video.logic.VideoStoryLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 视频搜索页面
 */

public class VideoStorySearchActivity extends KJFragmentActivity implements IListLaunch {

    private static final String TAG = VideoStorySearchActivity.class.getSimpleName();
    /**
     * This is the same list object handed to the adapter, so results appear by changing its
     * contents and calling notifyDataSetChanged, not by assigning a new list.
     */
    private List<VideoStoryEntity> videoStoryList = new ArrayList<>();
    private List<UserMenuInfoDto.MenuInfo> menuList = new ArrayList<>();

    @BindView(id = R.id.listview_video_story)
    private KJListView listview;
    @BindView(id = R.id.editQuery)
    private EditText editQuery;
    @BindView(id = R.id.cancel_btn, click = true)
    private TextView VSCancel_btn;
    @BindView(id = R.id.history_layout)
    private LinearLayout historyLy;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadLy;
    @BindView(id = R.id.busy_refresh)
    private Button busyRefresh;
    @BindView(id = R.id.no_data_layout)
    private LinearLayout noDataImg;
    @BindView(id = R.id.network_refresh)
    private Button networkRefresh;
    @BindView(id = R.id.grid_history)
    private GridView historyGridList;
    @BindView(id = R.id.history_del,click = true)
    private ImageButton historyDel;

    /**
     * Read from the "type" extra, then sent as the request's type filter and passed to the list
     * adapter.
     */
    private int mStoryType = -1;
    /**
     * Zero-based page of the latest request: searches reset it to 0, loadMore increments it before
     * sending, and launchDataError steps it back.
     */
    private int page = 0;
    private int currentRecord = 0;

    private MyVideoStoryListAdapter adapter = null;
    private VideoStoryLogic mLogic = null;
    private List<String> searchHistory = new ArrayList<>();
    private TitleHistoryGridViewAdapter historyAdapter;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_video_story_search);
        StatusBarUtil.setStatusBarColorBlue(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The launching Intent must carry extras; if the "type" key is absent, Bundle.getInt
        // yields 0.
        mStoryType = getIntent().getExtras().getInt("type");
        // Runs first so searchHistory holds the stored list, or null, before the editor listener
        // adds to it.
        initHistory();
        mLogic = new VideoStoryLogic(aty);
        // Replies from mLogic are delivered to launchData and launchDataError on this activity.
        mLogic.setDelegate(VideoStorySearchActivity.this);

        // Typing alone sends no request; searches happen only on the IME search action or on a
        // history tap.
        editQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                editQuery.getText().length();
            }
        });
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search action is handled, and returning true consumes it; any other
                // action returns false so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadLy.setVisibility(View.VISIBLE);
                    hideSoftInput(editQuery);
                    String regex = editQuery.getText().toString().trim();
                    // History keeps at most ten entries, newest last. A keyword already present is
                    // removed and appended again, which moves it to the end. Otherwise, if ten are
                    // stored, index 0 (the oldest) is dropped first. Example: ten entries plus a
                    // new word gives the oldest removed and the new word appended, still ten.
                    if (searchHistory == null) {
                        searchHistory = new ArrayList<>();
                    } else if (searchHistory.contains(regex)) {
                        searchHistory.remove(regex);
                    } else if (searchHistory.size() > 9) {
                        searchHistory.remove(0);
                    }
                    searchHistory.add(regex);
                    DataStoreUtil.setVideoSearchHistory(aty, searchHistory);

                    // Page 0 marks a fresh search; when the reply reports page 0, launchData
                    // clears the earlier results instead of appending to them.
                    page = 0;
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("userId", DataStoreUtil.getUserId(aty));
                    param.put("page", 0);
                    param.put("size", 10);
                    param.put("type", mStoryType);
                    param.put("keyword", editQuery.getText().toString().trim());

                    mLogic.getVideoStoryList(param);
                    flag = true;
                }
                return flag;
            }
        });

        // Pull refresh stays off; load-more is switched on only by launchData, when a full page of
        // 10 comes back.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        adapter = new MyVideoStoryListAdapter(aty, videoStoryList, menuList, mStoryType);
        listview.setAdapter(adapter);

        listview.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "gotoH5Acticity: ");
                Intent intent = new Intent(aty, VideoStoryWebActivity.class);
                intent.putExtra("url", UrlUtil.getH5Url(aty) + aty.getString(R.string.REQ_H5_PREVIEW_VIDEO));
                // The clicked row's id minus one is used as the index into videoStoryList; that
                // story's id goes to the web activity along with the preview URL.
                intent.putExtra("storyId", videoStoryList.get((int) id - 1).getId());
                aty.startActivity(intent);
            }
        });

        // A history tap hides the history and empty views, puts the keyword in the editor and runs
        // a page-0 search. Unlike the editor path, it neither reorders nor saves the history.
        historyGridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                historyLy.setVisibility(View.GONE);
                noDataImg.setVisibility(View.GONE);
                loadLy.setVisibility(View.VISIBLE);
                editQuery.setText((String) historyAdapter.getItem(position));

                page = 0;
                HashMap<String, Object> param = new HashMap<>();
                param.put("userId", DataStoreUtil.getUserId(aty));
                param.put("page", 0);
                param.put("size", 10);
                param.put("type", mStoryType);
                param.put("keyword", (String) historyAdapter.getItem(position));
                mLogic.getVideoStoryList(param);
            }
        });
    }

    //初始化搜索记录
    private void initHistory() {
        // Assigns and tests in one step, so searchHistory becomes whatever the store returns. A
        // null result hides the history area and leaves historyAdapter as it was; the grid is
        // bound only when a list exists.
        if ((searchHistory = DataStoreUtil.getVideoSearchHistory(aty)) == null) {
            historyLy.setVisibility(View.GONE);

        } else {
            historyLy.setVisibility(View.VISIBLE);
            historyAdapter = new TitleHistoryGridViewAdapter(aty, searchHistory);
            historyGridList.setAdapter(historyAdapter);
        }
    }

    // 隐藏软键盘
    private void hideSoftInput(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Pre-increments page so the request asks for the next page; if it fails, launchDataError
        // decrements it back.
        int nextPage = ++page;
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", DataStoreUtil.getUserId(aty));
        param.put("page", nextPage);
        param.put("size", 10);
        param.put("type", mStoryType);
        // The keyword is read from the editor again, so text edited without a new search changes
        // what later pages match.
        param.put("keyword", editQuery.getText().toString().trim());
        param.put(Constant.KEY_ROWCOUNT, 10);

        mLogic.getVideoStoryList(param);
    }

    @Override
    public void launchData(Object data, Object type, Object id) {

        // A null reply only logs: the loading layout stays visible and the list is left unchanged.
        if(data == null) {
            Log.i(TAG, "launchData: 没有数据");
        } else {
            Log.i(TAG, "launchData: 获取数据");
            // Only replies tagged GET_VIDEO_STORY_LIST update the screen; other type codes are
            // ignored.
            if((Integer)type == VideoStoryLogic.GET_VIDEO_STORY_LIST) {
                historyLy.setVisibility(View.GONE);
                loadLy.setVisibility(View.GONE);
                VideoStoryListEntity vSEntity = (VideoStoryListEntity) data;
                List<VideoStoryEntity> vEList = vSEntity.getManuList();

                // A reply for page 0 replaces the list rather than extending it, so a new search
                // does not mix with earlier results.
                if (vSEntity.getPage() == 0) {
                    currentRecord = 0;
                    //清楚数据
                    videoStoryList.clear();
                }

                if (vEList != null && vEList.size() > 0) {
                    noDataImg.setVisibility(View.GONE);
                    // Fewer than 10 rows is treated as the last page. Example: 7 rows turns
                    // load-more off, while exactly 10 leaves it on even if no more rows exist.
                    if (vEList.size() < 10) {
                        listview.setPullLoadEnable(false);
                    } else {
                        listview.setPullLoadEnable(true);
                    }
                    videoStoryList.addAll(vEList);
                } else {
                    // An empty page turns load-more off and shows the no-data view; on a later
                    // page the rows already listed stay visible beneath it.
                    listview.setPullLoadEnable(false);
                    noDataImg.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
                // Both indicators are stopped, so the list leaves its loading state whichever
                // branch ran.
                listview.stopPullRefresh();
                listview.stopLoadMore();
            }
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware search key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private void showMsg(String msg) {
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(this,msg);
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Undoes the increment made by loadMore, so the next load-more retries the same page; page
        // 0 stays 0. Example: a failure on page 2 sets page back to 1, and the next loadMore asks
        // for page 2 again.
        if (page > 0) {
            page--;
        }
    }

    @Override
    public void widgetClick(View v) {

        // The superclass handler runs first, then the ids below.
        super.widgetClick(v);
        switch (v.getId()) {
            // Both refresh buttons only show a message; no request is sent.
            case R.id.busy_refresh: {
                CommonUtil.showAppMsg(this,"刷新");
                break;
            }
            case R.id.cancel_btn: {
                // Returns the screen to idle: clears the text and results, turns load-more off,
                // hides the status views, and reloads history from the store so its area reappears
                // if any is saved.
                editQuery.setText("");
                videoStoryList.clear();
                adapter.notifyDataSetChanged();
                listview.setPullLoadEnable(false);
                noDataImg.setVisibility(View.GONE);
                loadLy.setVisibility(View.GONE);
                initHistory();
                break;
            }
            case R.id.network_refresh: {
                CommonUtil.showAppMsg(this,"刷新");
                break;
            }
            case R.id.history_del: {
                // Writes null to the store and then re-reads it, so the history area's visibility
                // follows whatever the store returns after that write.
                DataStoreUtil.setVideoSearchHistory(aty,null);
                initHistory();
                noDataImg.setVisibility(View.GONE);
                break;
            }

            default:
                break;

        }
    }
}

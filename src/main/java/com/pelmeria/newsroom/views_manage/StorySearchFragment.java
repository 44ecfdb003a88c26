/*
 * Lists stories from one of several endpoints, chosen by the "story_list_element_id" argument,
 * with paging by pull-to-refresh and load-more, a title search from the keyboard's search key, a
 * filter dialog, and an H5 preview when an item is tapped. inflaterView reads the argument and
 * finds the views, then initData picks the URL and wires the listeners. refresh and loadMore set
 * page and call getStoryList, which hands the query to StoryLogic. Results come back through
 * launchData or launchDataError and are appended to mediaStoryList, the list the adapter also
 * shows. The title, dates, organizations and author fields are sent unchanged with every page
 * until a new search or filter replaces them.
 */
package com.pelmeria.newsroom.views_manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.dialog.SearchConditionDialog;
import com.pelmeria.newsroom.dialog.SearchConditionEntity;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.story.entity.DiffListEntity;
import com.pelmeria.newsroom.story.entity.DiffStoryEntity;
import com.pelmeria.newsroom.story.logic.StoryLogic;
import com.pelmeria.newsroom.views_manage.adapter.StorySearchFragmentAdapter;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * Acts as the IListLaunch delegate that StoryLogic reports results to, and as the confirm listener
 * of the filter dialog.
 */
public class StorySearchFragment extends BaseFragment implements IListLaunch, SearchConditionDialog.OnSearchConditionConfirm {

    private static final String TAG = "StorySearchFragment";
    private Activity aty = null;
    private StorySearchFragmentAdapter adapter = null;
    private KJListView listview = null;
    private RelativeLayout loadLy = null;
    private LinearLayout networkLoadFailLy = null;
    /**
     * The adapter is built on this same instance, so it is only ever cleared or appended to and
     * then followed by notifyDataSetChanged, and never reassigned.
     */
    private final List<DiffStoryEntity> mediaStoryList = new ArrayList<>();
    private String elementId = null;
    private StoryLogic mLogic = null;
    /**
     * The page number starts at 1. loadMore raises it before a request, refresh sets it back to 1,
     * and launchDataError lowers it after a failed page above 1.
     */
    private int page = 1;  //请求页数
    /**
     * Stays empty when elementId matches no case in initData, and getStoryList sends nothing while
     * it is empty.
     */
    private String url = "";  //请求地址
    private LinearLayout noData = null;
    private String webUrl = "";
    private String fullTitle = "";
    /**
     * The filter values start as empty strings and are sent as such until confirmCondition sets
     * them.
     */
    private String startDate = "";
    private String endDate = "";
    private String organizations = "";
    private String author = "";
    private EditText etTitleSearch;
    private TextView tvFilter;
    private SearchConditionDialog searchConditionDialog;
    private SearchConditionEntity searchConditionEntity;
    /**
     * Past titles, oldest at index 0 and newest at the end, kept to at most ten entries by
     * saveTitleHistory.
     */
    private List<String> storyTitleHistory = new ArrayList<>();
    /**
     * Set only for the internet-story menu id, and decides the system query parameter on item
     * clicks.
     */
    private boolean isNetNews = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_search, container, false);
        // Needs a non-null arguments bundle. If the key is missing, elementId is null and initData
        // sets up no listeners.
        elementId = (String) getArguments().get("story_list_element_id");
        initView(view);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The host activity is kept for StoryLogic, the URL helpers, intents, toasts and the input
        // method service.
        aty = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume moves the list back to its first row and starts a pull refresh.
        listview.setSelectionAfterHeaderView();
        listview.setSelection(0);
        listview.smoothScrollToPosition(0);
        listview.startPullRefresh();
    }

    @Override
    protected void initData() {
        // The loading overlay stays up until launchData or launchDataError hides it.
        loadLy.setVisibility(View.VISIBLE);
        mLogic = new StoryLogic(aty);
        mLogic.setDelegate(this);
        if (elementId != null) {
            // Each menu id picks a request URL. The first two and the internet one are built on
            // the top URL, while video uses a fixed constant.
            switch (elementId) {
                // 已审核文字
                case "menu-query-storys-ratified-word":
                    url = UrlUtil.getTopUrl(aty)
                            + getString(R.string.REQ_STORY_ALREADY_RATIFYQUERY_STORY);
                    break;
                // 已审核图片
                case "menu-query-storys-ratified-image":
                    url = UrlUtil.getTopUrl(aty)
                            + getString(R.string.REQ_STORY_GET_TPG_RATIFIED_STORY);
                    break;
                // 已审核视频
                case "menu-query-storys-ratified-video":
                    url = Constant.VIDEO_DEPT_LIST_URL;
                    break;
                case "menu-query-storys-ratified-internet":
                    isNetNews = true;
                    url = UrlUtil.getTopUrl(aty)
                            + getString(R.string.GET_SIGN_INTERNET_STORY);
                    break;
            }
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(true);
            listview.setKJListViewListener(new KJListView.KJListViewListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }

                @Override
                public void onLoadMore() {
                    loadMore();
                }
            });
            // Taps within half a second of each other are dropped by DoubleUtils, so only one
            // preview activity opens.
            listview.setOnItemClickListener((parent, view, position, id) -> {
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // The list's position counts one header row before the data, so position 1 maps to
                // mediaStoryList index 0.
                String docType = mediaStoryList.get(position - 1).getDocType();
                if (TextUtils.isEmpty(docType)) {
                    return;
                }
                String system;
                if (isNetNews) { //互联网稿件
                    system = "?system=ncb";
                } else {
                    system = "?system=tcb";
                }
                String docId = mediaStoryList.get(position - 1).getDocId();
                // Picture and text stories open a fixed H5 page plus the system parameter, with
                // the ids passed as extras. Video builds its preview URL from docId and the user
                // id. Any other type shows a message and returns before an intent is made.
                switch (docType) {
                    case "tptg"://图片稿件
                        webUrl = UrlUtil.getH5Url(aty)
                                + getString(R.string.REQ_H5_PIC_STORY) + system;
                        break;
                    case "wztg"://文字稿件
                        webUrl = UrlUtil.getH5Url(aty)
                                + getString(R.string.REQ_H5_TEXT_STORY) + system;
                        break;
                    case "sp":
                        //跳转到视频稿件界面
                        webUrl = Constant.VIDEO_PREVIEW_URL + "?id=" + docId + "&userId=" + DataStoreUtil.getUserId(aty);
                        break;
                    default:
                        CommonUtil.showAppMsg(aty, docType + "稿件类型" + docType + " 无法预览！");
                        return;
                }
                Intent intent = new Intent(aty, SwipeBackH5Activity.class);
                intent.putExtra("url", webUrl);
                // The extra joins id and docId with a comma, for example id 12 and docId 34 give
                // "12,34".
                intent.putExtra("storyId", mediaStoryList.get(position - 1).getId() + "," + docId);
                startActivity(intent);
            });
            // Only the search action is handled and returns true. Any other action returns false,
            // so the editor keeps its default handling.
            etTitleSearch.setOnEditorActionListener((v, actionId, event) -> {
                boolean action = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadLy.setVisibility(View.VISIBLE);
                    hideSoftInput(etTitleSearch);
                    // The trimmed title is stored in fullTitle, so later load-more pages keep
                    // searching for it.
                    fullTitle = etTitleSearch.getText().toString().trim();
                    saveTitleHistory(fullTitle);
                    refresh();
                    action = true;
                }
                return action;
            });
        }
    }

    private void initView(View view) {
        RelativeLayout layoutHeader = (RelativeLayout) view.findViewById(R.id.title_layout);
        layoutHeader.setVisibility(View.GONE);
        ImageButton btnBack = view.findViewById(R.id.back);
        btnBack.setOnClickListener(this);
        loadLy = view.findViewById(R.id.loading_Layout);
        //刷新界面
        networkLoadFailLy = view.findViewById(R.id.network_load_fail_ly);
        Button networkFailRefreshBtn = view.findViewById(R.id.network_refresh);
        networkFailRefreshBtn.setOnClickListener(this);
        Button busyReFreshBtn = view.findViewById(R.id.busy_refresh);
        busyReFreshBtn.setOnClickListener(this);

        noData = view.findViewById(R.id.no_data_layout);
        noData.setGravity(Gravity.CENTER);
        noData.setOnClickListener(this);
        listview = view.findViewById(R.id.lv_story_search);
        listview.setNestedScrollingEnabled(false);
        listview.setFocusableInTouchMode(false);
        listview.requestFocus();
        tvFilter = view.findViewById(R.id.tv_filter);
        tvFilter.setOnClickListener(this);
        etTitleSearch = view.findViewById(R.id.et_title_search);
    }

    /**
     * 刷新页面
     */
    private void refresh() {
        // Load-more is turned back on because an earlier short page may have disabled it. The list
        // is cleared and the adapter notified before the request, so old rows vanish at once.
        listview.setPullLoadEnable(true);
        mediaStoryList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getStoryList();
    }

    /**
     * 底部刷新
     */
    private void loadMore() {
        // If this page fails, launchDataError lowers page again, so the next load-more asks for
        // the same page. For example, page 3 fails, page returns to 2, and the retry asks for 3.
        page++;
        getStoryList();
    }

    //从网络获取稿件
    private void getStoryList() {
        if (!TextUtils.isEmpty(url)) {
            //添加请求参数
            HashMap<String, Object> map = new HashMap<>();
            map.put("page", page); //页数
            // Ten per page, which launchData compares against to tell whether more pages remain.
            map.put("size", 10);//页长
            // Newest modification time first.
            map.put("sort", "docext_modifytime,desc");
            map.put("doctitle", fullTitle);
            map.put("startDate", startDate);
            map.put("endDate", endDate);
            map.put("organizations", organizations);
            map.put("author", author);
            mLogic.getDiffStorieList(map, url, true);
        }
    }

    private void saveTitleHistory(String title) {
        // Empty titles are not recorded.
        if (title.length() == 0) {
            return;
        }
        // A repeated title is moved to the end rather than duplicated. Otherwise, once there are
        // already ten entries, the oldest at index 0 is dropped. For example, with ten stored and
        // a new title, the count goes 10 → 9 → 10.
        if (storyTitleHistory == null) {
            storyTitleHistory = new ArrayList<>();
        } else {
            if (storyTitleHistory.contains(title)) {
                storyTitleHistory.remove(title);
            } else {
                if (storyTitleHistory.size() > 9) {
                    storyTitleHistory.remove(0);
                }
            }
        }
        storyTitleHistory.add(title);
        // The whole list is stored again after every change.
        DataStoreUtil.setStoryTitleSearchHistory(aty, storyTitleHistory);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both retry targets hide their own layout, show loading and reload from page 1.
            case R.id.no_data_layout:
                noData.setVisibility(View.GONE);
                loadLy.setVisibility(View.VISIBLE);
                refresh();
                break;
            case R.id.network_refresh:
                networkLoadFailLy.setVisibility(View.GONE);
                loadLy.setVisibility(View.VISIBLE);
                refresh();
                break;
            case R.id.tv_filter:
                // The dialog and its entity are created on the first open only and then reused, so
                // selections made earlier are still there when it is reopened.
                if (searchConditionDialog == null) {
                    searchConditionDialog = new SearchConditionDialog();
                    searchConditionDialog.setOnSearchConditionConfirm(this);
                    searchConditionEntity = new SearchConditionEntity();
                    searchConditionDialog.setSearchConditionEntity(searchConditionEntity);
                }
                searchConditionDialog.show(getFragmentManager(), "searchConditionDialog");
                break;
        }
    }

    /* 隐藏键盘 */
    private void hideSoftInput(View view) {
        InputMethodManager inputManager =
                (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void launchData(Object data, Object tag, Object extra) {
        // The tag must be an Integer, and only 2 is handled. Any other value leaves the views as
        // they are.
        int what = (int) tag;
        switch (what) {
            case 2:
                Log.i(TAG, "launchData: 获取数据 ------------------------------------   ");
                loadLy.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                DiffListEntity diffStoryList = (DiffListEntity) data;
                List<DiffStoryEntity> memoryStoryList = diffStoryList.getContent();
                if (memoryStoryList != null && memoryStoryList.size() > 0) {
                    noData.setVisibility(View.GONE);
                    // A full page of ten keeps load-more on. Fewer items, for example 7, mark the
                    // last page and turn it off.
                    if (memoryStoryList.size() < 10) {
                        listview.setPullLoadEnable(false);
                    } else {
                        listview.setPullLoadEnable(true);
                    }
                    mediaStoryList.addAll(memoryStoryList);
                } else {
                    // An empty page turns off load-more but hides the list only when nothing was
                    // loaded before, so rows from earlier pages stay visible.
                    listview.setPullLoadEnable(false);
                    if (mediaStoryList.size() == 0) {
                        listview.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is created on the first result with the shared list, and updated by
                // notification after that.
                if (adapter == null) {
                    adapter = new StorySearchFragmentAdapter(aty, mediaStoryList);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // A response can answer either a refresh or a load-more, so both indicators are
                // stopped.
                listview.stopPullRefresh();
                listview.stopLoadMore();
                if (mediaStoryList.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Log.e(TAG, "launchDataError: " + errorInfo.toString());
        String msg = String.valueOf(errorInfo.getErrorMsg());
        // Undoes the increment from loadMore. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        loadLy.setVisibility(View.GONE);
        // String.valueOf turns a null message into "null", so both cases fall back to the generic
        // network message. Only then is the failure layout shown on an empty list.
        if ("".equals(msg) || "null".equals(msg.toLowerCase())) {
            msg = getString(R.string.common_msg_network_fail);
            if (mediaStoryList == null ||
                    mediaStoryList.size() == 0) {
                networkLoadFailLy.setVisibility(View.VISIBLE);
            }
        }
        // Stops the list's refresh state for both the empty-message and the server-message cases.
        listview.stopRefreshData();
        CommonUtil.showAppMsg(aty, msg);
    }

    @Override
    public void confirmCondition(String author, String startDate, String endDate, String organizations) {
        this.author = author;
        this.startDate = startDate;
        this.endDate = endDate;
        this.organizations = organizations;
        page = 1;
        refresh();
    }

    @Override
    public void reset() {
        // Reset shows the filter label as unselected, and dismissing the dialog shows it as
        // selected or not, based on the flag the dialog passes.
        setSelectStates(false);
    }

    @Override
    public void onDialogDismiss(boolean hasCondition) {
        setSelectStates(hasCondition);
    }

    private void setSelectStates(boolean hasCondition) {
        Drawable drawable;
        if (hasCondition) {
            drawable = getResources().getDrawable(R.drawable.icon__search_tv_right);
            // setCompoundDrawables draws the drawable at its bounds as given, so they are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvFilter.setCompoundDrawables(null, null, drawable, null);
            tvFilter.setTextColor(getResources().getColor(R.color.blue));
        } else {
            drawable = getResources().getDrawable(R.drawable.repthe_screen_new);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvFilter.setCompoundDrawables(null, null, drawable, null);
            tvFilter.setTextColor(getResources().getColor(R.color.light_gray));
        }
    }
}

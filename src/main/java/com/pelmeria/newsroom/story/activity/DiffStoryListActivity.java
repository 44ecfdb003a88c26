/*
 * Shows a paged list of stories fetched from an endpoint chosen by the "elementId" extra, with
 * pull-to-refresh, load-more and a web preview when a row is tapped. loadData picks the URL and
 * the getType flag, creates the StoryLogic and then calls refresh. refresh and loadMore set the
 * page and call getStoryList, which hands page, size, URL and flag to StoryLogic. Results come
 * back through the IListLaunch callbacks: launchData appends rows and switches the layouts, and
 * launchDataError rolls back the page and shows a message. mediaStoryList, page and adapter are
 * the state these steps share.
 */
package com.pelmeria.newsroom.story.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.NewBaseActivity;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.setting.activity.WXWBSettingActivity;
import com.pelmeria.newsroom.story.entity.DiffListEntity;
import com.pelmeria.newsroom.story.entity.DiffStoryEntity;
import com.pelmeria.newsroom.story.logic.StoryLogic;
import com.pelmeria.newsroom.views_manage.adapter.StorySearchFragmentAdapter;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.widget.KJListView;

public class DiffStoryListActivity extends NewBaseActivity implements IListLaunch, View.OnClickListener {
    private static final String TAG = DiffStoryListActivity.class.getSimpleName();
    private TextView title;
    private KJListView listview;
    private StorySearchFragmentAdapter adapter = null;
    /**
     * The adapter wraps this same list object, so refresh and launchData change it in place and
     * only notify the adapter.
     */
    private List<DiffStoryEntity> mediaStoryList = new ArrayList<>();
    private String elementId = null;
    private StoryLogic mLogic = null;
    private RelativeLayout loadLy;
    private LinearLayout networkLoadFailLy;
    private LinearLayout serverBusyLy;
    private LinearLayout noData;
    /**
     * One-based page number sent with each request: refresh resets it to 1, loadMore increments it
     * and launchDataError steps it back.
     */
    private int page = 1;
    private String url;
    /**
     * Passed to getDiffStorieList with the URL; the personal and group workspace lists set it to
     * false, and every other list keeps true.
     */
    private boolean getType = true;
    /**
     * Set only for the internet list, and it switches preview URLs from "?system=tcb" to
     * "?system=ncb".
     */
    private boolean isNetNews = false;
    private String webUrl;

    private ImageButton WXWBSetting;

    @Override
    protected void initVariables() {
        setTopPadding = false;
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.topbar_title);
        findViewById(R.id.back).setOnClickListener(this);

        //顶部微信微博按钮
        WXWBSetting = (ImageButton) findViewById(R.id.wx_wb_setting);
        WXWBSetting.setOnClickListener(this);

        loadLy = (RelativeLayout) findViewById(R.id.loading_Layout);
        networkLoadFailLy = (LinearLayout) findViewById(R.id.network_load_fail_ly);
        findViewById(R.id.network_refresh).setOnClickListener(this);
        serverBusyLy = (LinearLayout) findViewById(R.id.server_busy_ly);
        findViewById(R.id.busy_refresh).setOnClickListener(this);
        noData = (LinearLayout) findViewById(R.id.no_data_layout);
        noData.setGravity(Gravity.CENTER);
        noData.setOnClickListener(this);
        listview = (KJListView) findViewById(R.id.listview_video_story);
    }

    @Override
    protected void loadData() {
        // The loading layout stays up until launchData or a network-failure branch of
        // launchDataError hides it.
        loadLy.setVisibility(View.VISIBLE);
        // mLogic has to exist before refresh below, because getStoryList calls it; the delegate
        // routes results back to launchData and launchDataError.
        mLogic = new StoryLogic(this);
        mLogic.setDelegate(this);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String mTitle = data.getString("name");
            title.setText(mTitle);

            elementId = data.getString("elementId");
        }
        // A missing elementId leaves url null, and getStoryList passes it on as it is. An id with no
        // list of its own closes the screen.
        if (elementId != null) {
            switch (elementId) {
                case "menu-query-storys-ratified-image":              //图片题材
                    url = UrlUtil.getTopUrl(this) + getString(R.string.REQ_STORY_GET_TPG_RATIFIED_STORY);
                    break;

                case "menu-query-storys-ratified-video":                //视频体裁
                    // The video list uses a complete URL from Constant rather than the top URL
                    // plus a string resource.
                    url = Constant.VIDEO_DEPT_LIST_URL;
                    break;
                case "menu-query-storys-ratified-word":             //文字题材
                    url = UrlUtil.getTopUrl(this) + getString(R.string.REQ_STORY_ALREADY_RATIFYQUERY_STORY);
                    break;
                case "menu-query-storys-ratified-internet":             //互联网题材
                    isNetNews = true;
                    url = UrlUtil.getTopUrl(this) + getString(R.string.GET_SIGN_INTERNET_STORY);
                    break;
                case "menu-personal-workspace-workarea":                //个人工作-工作区
                    getType = false;
                    url = UrlUtil.getTopUrl(this) + getString(R.string.GET_PERSONAL_STORY_LIST);
                    break;
                case "menu-personal-workspace-done":                    //个人工作-已处理
                    getType = false;
                    url = UrlUtil.getTopUrl(this) + getString(R.string.GET_PERSONAL_UPLOAD_STORY_LIST);
                    break;
                case "menu-personal-workspace-trashbin":                //个人工作-回收站
                    getType = false;
                    url = UrlUtil.getTopUrl(this) + getString(R.string.GET_PERSONAL_UNPASS_STORY_LIST);
                    break;
                case "menu-dept-workspace-retreated":                   //小组工作-被退回
                    getType = false;
                    url = UrlUtil.getTopUrl(this) + getString(R.string.REQ_STORY_GET_GROUP_DENY_STORY);
                    break;
                case "menu-dept-workspace-approvaled":                  //小组工作-已审批
                    getType = false;
                    url = UrlUtil.getTopUrl(this) + getString(R.string.GET_DEPT_APPROVALED_STORY_LIST);
                    break;
                case "menu-dept-workspace-deleted":                     //小组工作-已删除
                    getType = false;
                    url = UrlUtil.getTopUrl(this) + getString(R.string.REQ_STORY_GET_GROUP_DELETED_STORY);
                    break;
                case "menu-dept-workspace-toapproval":                  //小组工作-待审批
                    getType = false;
                    url = UrlUtil.getTopUrl(this) + getString(R.string.GET_DEPT_STORY_LIST);
                    break;
                default:                                                //无对应稿件列表
                    CommonUtil.showAppMsg(this, "暂不支持该稿件列表！");
                    finish();
                    return;
            }
        }
        // Makes the first request for page 1 before the pull and load-more listeners are attached.
        refresh();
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
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap that follows another too quickly, so one double tap does not open
                // two previews.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // The click position is offset by one against mediaStoryList, so position - 1
                // indexes the backing list (position 1 is row 0).
                String type = mediaStoryList.get(position - 1).getDocType();
                // A row without a document type does nothing when tapped.
                if (TextUtils.isEmpty(type)) return;
                String docId = mediaStoryList.get(position - 1).getDocId();
                String tcbOrNcb = isNetNews ? "?system=ncb" : "?system=tcb";
                switch (type) {
                    case "tptg":
                        webUrl = UrlUtil.getH5Url(DiffStoryListActivity.this) + getString(R.string.REQ_H5_PIC_STORY) + tcbOrNcb;
                        break;
                    case "wztg":
                        webUrl = UrlUtil.getH5Url(DiffStoryListActivity.this) + getString(R.string.REQ_H5_TEXT_STORY) + tcbOrNcb;
                        break;
                    case "sp":
                        // Video previews use their own URL with id and userId query parameters and
                        // ignore the system suffix.
                        webUrl = Constant.VIDEO_PREVIEW_URL
                                + "?id=" + docId
                                + "&userId=" + DataStoreUtil.getUserId(DiffStoryListActivity.this);
                        break;
                    default:
                        // An unknown type only shows a message and returns before any Intent is
                        // built.
                        CommonUtil.showAppMsg(DiffStoryListActivity.this, type + "稿件类型" + type + " 无法预览！");
                        return;
                }
                Intent intent = new Intent(DiffStoryListActivity.this, SwipeBackH5Activity.class);
                intent.putExtra("url", webUrl);
                // Joins the entity id and docId with a comma; for example, id 12 and docId 34 give
                // "12,34".
                intent.putExtra("storyId", mediaStoryList.get(position - 1).getId() + "," + docId);
                startActivity(intent);
            }
        });
    }

    private void refresh() {
        // Clearing here removes the old rows from the backing list at once, and the adapter is
        // notified straight away so the list view stays in step with it.
        mediaStoryList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getStoryList();
    }

    private void loadMore() {
        page++;
        getStoryList();
    }

    private void getStoryList() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("page", page);
        // Page size 10 is the same threshold launchData uses: a page shorter than 10 rows is
        // treated as the last one.
        data.put("size", 10);
        mLogic.getDiffStorieList(data, url, getType);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_diff_story;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // An empty list and a network failure both retry by calling refresh directly, which
            // restarts at page 1.
            case R.id.no_data_layout:
            case R.id.network_refresh:
                loadLy.setVisibility(View.VISIBLE);
                networkLoadFailLy.setVisibility(View.GONE);
                refresh();
                break;
            case R.id.busy_refresh:
                loadLy.setVisibility(View.VISIBLE);
                serverBusyLy.setVisibility(View.GONE);
                // A busy-server retry goes through the list view's pull-refresh instead of calling
                // refresh directly.
                listview.startPullRefresh();
                break;

            case R.id.wx_wb_setting:                            //微信微博同步设置按钮
                Intent intent = new Intent();
                intent.setClass(DiffStoryListActivity.this,WXWBSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void launchData(Object data, Object tag, Object extra) {
        // The tag is cast to int, and any tag other than GET_DIFF_STORIES_LIST is ignored.
        if ((int) tag == StoryLogic.GET_DIFF_STORIES_LIST) {
            noData.setVisibility(View.GONE);
            loadLy.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            Log.i(TAG, "launchData: 获取数据 ----   ");
            List<DiffStoryEntity> list = ((DiffListEntity) data).getContent();

            if (list != null && list.size() > 0) {
                noData.setVisibility(View.GONE);
                // For example, 7 rows disables load-more. Exactly 10 keeps it on, so the next
                // request may come back empty, and the else branch then turns it off.
                if (list.size() < 10) {
                    listview.setPullLoadEnable(false);
                } else {
                    listview.setPullLoadEnable(true);
                }
                mediaStoryList.addAll(list);
            } else {
                listview.setPullLoadEnable(false);
                // An empty page after load-more keeps the rows already shown; the no-data view
                // appears only when the whole list is empty.
                if (mediaStoryList.size() == 0) {
                    listview.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }

            // The adapter is created on the first response, and later responses only notify it.
            if (adapter == null) {
                adapter = new StorySearchFragmentAdapter(this, mediaStoryList);
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Both are stopped because this response may answer either a pull-refresh or a
            // load-more.
            listview.stopPullRefresh();
            listview.stopLoadMore();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Log.e(TAG, "launchDataError: " + errorInfo.toString());
        // A failed load-more leaves the page where it was, so the next attempt asks for it again.
        if (page > 1) {
            page--;
        }
        // Concatenating with "" turns a null message into the text "null", which the check below
        // catches just like an empty message.
        String error = "" + errorInfo.getErrorMsg();
        // A message from the server is shown as it is, and the layouts are left unchanged. Only
        // the fallback network message hides the loader.
        if ("".equals(error) || "null".equals(error.toLowerCase())) {
            error = this.getString(R.string.common_msg_network_fail);
            loadLy.setVisibility(View.GONE);
            // The network-failure view is shown only when no rows are on screen, so a failed
            // load-more keeps the current list.
            if (mediaStoryList == null || mediaStoryList.size() == 0) {
                networkLoadFailLy.setVisibility(View.VISIBLE);
            }
        }
        listview.stopRefreshData();
        CommonUtil.showAppMsg(DiffStoryListActivity.this, error);
    }

}

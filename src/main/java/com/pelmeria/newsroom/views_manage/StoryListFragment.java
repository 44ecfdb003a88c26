/*
 * Shows one paged workflow list of news stories, picked by the element id, story type and URL
 * suffix passed as arguments, and lets the user preview rows and act on them. StoryLogic does the
 * network work and answers through launchData and launchDataError, keyed by an integer reply type.
 * The page counter, the row list and mPosition are shared by those callbacks, the pull-to-refresh
 * and load-more listener, the item click and the broadcast receiver. Row actions arrive as local
 * broadcasts that carry a story id, a list id and a row position. The receiver records the
 * position and starts the matching request, and a successful reply removes that row.
 */
package com.pelmeria.newsroom.views_manage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.first.activity.StoryListActivity;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.activity.WXWBSettingActivity;
import com.pelmeria.newsroom.story.activity.StoryBackReasonActivity;
import com.pelmeria.newsroom.story.entity.DraftStoriesListEntity;
import com.pelmeria.newsroom.story.entity.StoryButton;
import com.pelmeria.newsroom.story.entity.StoryListEntity;
import com.pelmeria.newsroom.story.logic.StoryLogic;
import com.pelmeria.newsroom.views_manage.adapter.StoryListFragmentAdapter;
import com.pelmeria.newsroom.views_manage.entity.StoryButtonTypes;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 新闻发布流程库列表Fragment （可复用）
 *
 */
@SuppressWarnings("deprecation")
public class StoryListFragment extends BaseFragment implements IListLaunch, AbsListView.OnScrollListener {
    private static final String TAG = "StoryListFragment";
    //操作
    public static final String POST_DESTROY_STORY_ACTION = "StoryListFragment.POST_DESTROY_STORY_ACTION";
    /**
     * Action strings the receiver listens for; a sender also puts "storyId" and "elementId"
     * extras, and a "position" extra to mark the row that a successful reply removes.
     */
    public static final String POST_RESTORE_STORY_ACTION = "StoryListFragment.POST_RESTORE_STORY_ACTION";
    public static final String SUBMIT_DRAFT_STORY_ACTION = "StoryListFragment.SUBMIT_DRAFT_STORY";
    public static final String DEL_DRAFT_STORY_ACTION = "StoryListFragment.DEL_DRAFT_STORY";
    public static final String DELIVER_GROUP_STORY_ACTION = "StoryListFragment.DELIVER_GROUP_STORY";
    public static final String SUBMIT_UNDO_GROUP_STORY_ACTION = "StoryListFragment.SUBMIT_GROUP_UNDO_STORY";
    public static final String SUBMIT_UNDO_STORY_ACTION = "StoryListFragment.SUBMIT_UNDO_STORY";
    public static final String SUBMIT_UNDO_DELETED_STORY_ACTION = "StoryListFragment.SUBMIT_UNDO_DELETED_STORY";

    /**
     * Public request codes for edit screens; onActivityResult treats all three alike, and any of
     * them returning RESULT_OK scrolls to the top and starts a pull refresh.
     */
    public static final int DRAFT_STORY_EDIT = 10;
    public static final int GROUP_TOAPPROVAL_STORY_EDIT = 11;
    public static final int TOAPPROVAL_OR_TORATIFY_STORY_EDIT = 12;

    private ImageButton WXWBSetting;
    private RelativeLayout loadLy;
    private LinearLayout networkLoadFailLy;
    private LinearLayout serverBusyLy;
    private LinearLayout noData;
    private KJListView listview;
    private Activity aty;
    /**
     * Set only for the department to-approval list; the item click uses it to pick the department
     * video preview address.
     */
    private boolean isDept;
    private StoryListFragmentAdapter adapter = null;//视频新闻流程库适配器
    private List<StoryListEntity> mediaStoryList = new ArrayList<StoryListEntity>();//视频新闻流程库列表
    private String elementId = null;//流程库Id
    private StoryLogic mLogic = null;//业务层
    /**
     * Holds the one-based number of the last page loaded; refresh sets it to 1 and each list reply
     * resets it from the reply's page number.
     */
    private int page = 1;//页码
    /**
     * Stays empty for element ids that initData does not list, and then getStoryList sends no
     * request.
     */
    private String url = "";//请求地址
    /**
     * Index into mediaStoryList of the row whose action reply is awaited; it is -1 until an item
     * click or a broadcast with a position sets it.
     */
    private int mPosition = -1;//被操作的条目
    private String urlSuffix = "";//url尾部
    /**
     * Sent with every list request; a type tab click replaces it, and the default "0" matches the
     * code of the 所有 tab built in launchData.
     */
    private String docType = "0";//新闻类型  0 -所有新闻（默认）
    private TabLayout storyButtonContainer;
    /**
     * Row action buttons from the latest list reply; the adapter receives them when it is first
     * built.
     */
    private List<StoryButton> workflowActions;
    private LocalReceiver mLocalReceiver;

    /**
     * Static, so every instance shares it; onScroll keeps it true while the first visible item is
     * index 0, and onDestroy sets it back to true.
     */
    public static boolean isTop=true;
    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        // The fragment must be created with arguments holding these three keys; elementId picks
        // the list URL and filters broadcasts, and urlSuffix is appended to the top address.
        View view = arg0.inflate(R.layout.activity_diff_story, arg1, false);

        elementId = getArguments().getString("story_list_element_id");//流程库id,此id能区分所在流程库列表
        docType = getArguments().getString("story_list_type_id");//新闻类型  0 -所有新闻（默认）
        urlSuffix = getArguments().getString("story_list_url_suffix");
        aty = getActivity();
        initView(view);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    public void onResume() {
        // On each resume the list jumps back to its top row and starts a pull refresh; the scroll
        // listener that keeps isTop current is also attached here.
        super.onResume();
        listview.setSelectionAfterHeaderView();
        listview.setSelection(0);
        listview.smoothScrollToPosition(0);
        listview.startPullRefresh();
        listview.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // busy_refresh goes through the list's pull refresh, while the network-failure and no-data
        // layouts call refresh() directly; both show the loading layout first.
        switch (v.getId()) {
            case R.id.back:
                aty.finish();
                break;
            case R.id.wx_wb_setting:
                Intent wb = new Intent();
                wb.setClass(aty, WXWBSettingActivity.class);
                startActivity(wb);
                break;
            case R.id.busy_refresh:
                loadLy.setVisibility(View.VISIBLE);
                serverBusyLy.setVisibility(View.GONE);
                listview.startPullRefresh();
                break;
            case R.id.network_refresh:
            case R.id.no_data_layout:
                loadLy.setVisibility(View.VISIBLE);
                networkLoadFailLy.setVisibility(View.GONE);
                refresh();
                break;
            default:
                break;
        }
    }

    private void initView(View view) {
        RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title_layout);
        title.setVisibility(View.GONE);
        ImageButton back = (ImageButton) view.findViewById(R.id.back);
        back.setOnClickListener(this);
        WXWBSetting = (ImageButton) view.findViewById(R.id.wx_wb_setting);
        WXWBSetting.setOnClickListener(this);
        loadLy = (RelativeLayout) view.findViewById(R.id.loading_Layout);
        networkLoadFailLy = (LinearLayout) view.findViewById(R.id.network_load_fail_ly);
        Button refresh = (Button) view.findViewById(R.id.network_refresh);
        refresh.setOnClickListener(this);
        serverBusyLy = (LinearLayout) view.findViewById(R.id.server_busy_ly);
        refresh = (Button) view.findViewById(R.id.busy_refresh);
        refresh.setOnClickListener(this);
        noData = (LinearLayout) view.findViewById(R.id.no_data_layout);
        // Inside StoryListActivity the empty-state layout centers its content.
        if (aty instanceof StoryListActivity) {
            noData.setGravity(Gravity.CENTER);
        }
        noData.setOnClickListener(this);
        listview = (KJListView) view.findViewById(R.id.listview_video_story);
        listview.setNestedScrollingEnabled(false);
        listview.setFocusableInTouchMode(false);
        listview.requestFocus();
        // The tab strip for story types; launchData makes it visible and fills it when a type-list
        // reply (type 13) holds at least one type.
        storyButtonContainer = view.findViewById(com.cns.cloudediting.R.id.tablayout);
    }

    @Override
    protected void initData() {
        initReceiver();//注册广播接收者

        loadLy.setVisibility(View.VISIBLE);
        // This fragment is the delegate, so every reply from mLogic comes back through launchData
        // or launchDataError; getStoryList and the receiver both need mLogic set.
        mLogic = new StoryLogic(aty);
        mLogic.setDelegate(this);

        // With a null elementId nothing below runs: no URL, no listeners and no first load.
        if (elementId != null) {
            // Each known list builds its URL from the top address plus the suffix; the department
            // lists also ask for the story type list, whose reply builds the type tabs, and an
            // unknown id leaves url empty.
            switch (elementId) {
                case "menu-personal-workspace-workarea": //草稿箱
                case "menu-personal-workspace-unpass"://被退稿件
                case "menu-personal-workspace-bsg"://报送采纳
                case "menu-personal-workspace-deliverygx":
                case "menu-personal-workspace-done":
                    url = UrlUtil.getTopUrl(aty) + urlSuffix;
                    break;
                case "menu-dept-workspace-deleted": //报送删稿
                case "menu-dept-workspace-approvaled"://通过稿件
                case "menu-dept-workspace-retreated"://被退稿件
                    mLogic.getStoryTypeList();//新闻类型请求
                    url = UrlUtil.getTopUrl(aty) + urlSuffix;
                    break;
                case "menu-dept-workspace-toapproval":
                    mLogic.getStoryTypeList();//新闻类型请求
                    isDept = true;
                    url = UrlUtil.getTopUrl(aty) + urlSuffix;
                    break;
            }
            // Pulling down restarts from page 1 through refresh(), and load more asks for the next
            // page through loadMore().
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
                    // Fast repeated taps are dropped, so only one preview screen opens.
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The list puts a header row at position 0, so row i of mediaStoryList sits at
                    // position i + 1; for example a tap on position 3 reads index 2.
                    String h5param = "?system=" + mediaStoryList.get(position - 1).getSourceSys();
                    String url = "";//目前 预览所使用的URL
                    String storyType = mediaStoryList.get(position - 1).getDocType();//新闻类型  tptg-图片新闻 wztg-文本新闻 sp-视频新闻
                    // A row without a type is ignored: no preview opens and mPosition keeps its
                    // earlier value.
                    if (TextUtils.isEmpty(storyType)) {
                        return;
                    }
                    String docId = mediaStoryList.get(position - 1).getDocId();//新闻Id
                    switch (storyType) {
                        case "tptg"://图
                            if ("menu-personal-workspace-unpass".equals(elementId) || "menu-dept-workspace-retreated".equals(elementId) || "menu-personal-workspace-bsg".equals(elementId)) {
                                //被退稿件  使用web预览被退稿件时 需要加 system 参数
                                url = UrlUtil.getH5Url(aty) + getString(R.string.REQ_H5_PIC_STORY) + h5param;
                            } else {
                                url = UrlUtil.getH5Url(aty) + getString(R.string.REQ_H5_PIC_STORY);
                            }
                            break;
                        case "sp"://视频预览
                            // Video rows open a web preview page instead, with the doc id and the
                            // current user id in the query; the department to-approval list uses
                            // its own preview address.
                            if (isDept) {
                                url = Constant.VIDEO_DEPT_PREVIEW_URL + "?id=" + docId + "&userId=" + DataStoreUtil.getUserId(aty);//web端视频预览页面
                            } else {
                                url = Constant.VIDEO_PREVIEW_URL + "?id=" + docId + "&userId=" + DataStoreUtil.getUserId(aty);//web端视频预览页面
                            }
                            break;
                        case "wztg"://文本
                            if ("menu-personal-workspace-unpass".equals(elementId) || "menu-dept-workspace-retreated".equals(elementId) || "menu-personal-workspace-bsg".equals(elementId)) {
                                //被退稿件  使用web预览被退稿件时 需要加 system 参数
                                url = UrlUtil.getH5Url(aty) + getString(R.string.REQ_H5_TEXT_STORY) + h5param;
                            } else {
                                url = UrlUtil.getH5Url(aty) + getString(R.string.REQ_H5_TEXT_STORY);
                            }
                            break;
                        // Any other type shows a message and opens nothing.
                        default:
                            CommonUtil.showAppMsg(aty, storyType + "稿件类型" + storyType + " 无法预览！");
                            return;
                    }
                    Intent intent = new Intent(aty, SwipeBackH5Activity.class);
                    intent.putExtra("url", url);//预览地址
                    // storyId is sent as two ids joined by a comma; for these three lists both
                    // halves are the doc id, otherwise the first half is the row's id.
                    if ("menu-personal-workspace-unpass".equals(elementId)
                            || "menu-dept-workspace-retreated".equals(elementId)
                            || "menu-personal-workspace-bsg".equals(elementId)) {
                        intent.putExtra("storyId", docId + "," + docId);//流程稿件Id,新闻ITEM稿件Id
                    } else {
                        intent.putExtra("storyId", mediaStoryList.get(position - 1).getId() + "," + docId);//流程稿件Id,新闻ITEM稿件Id
                    }
                    // An empty action list is passed here, not the list's workflowActions.
                    intent.putExtra("workflowActions", new ArrayList<StoryButton>());
                    // mPosition is recorded before the preview starts; request 101 makes
                    // onActivityResult start a pull refresh when the preview returns RESULT_OK.
                    mPosition = position - 1;
                    startActivityForResult(intent, 101);
                }
            });
            // The first load of page 1 for this list.
            refresh();
        }
    }

    /**
     * 重新加载当前界面
     */
    private void refresh() {
        // launchData clears the old rows when the reply's page number is 0; load more is turned
        // back on because an earlier short page may have turned it off.
        page = 1;
        listview.setPullLoadEnable(true);
        getStoryList();
    }

    /**
     * 加载更多当前界面新闻
     */
    private void loadMore() {
        // The next page is requested, and page is raised only when that page's reply arrives.
        page++;
        // For example, with page 1 the request asks for page 2 and page drops back to 1 at once;
        // if that request fails, the next load more asks for page 2 again.
        getStoryList();
        page--;
    }

    /**
     * 注册广播接收者
     */
    private void initReceiver() {
        // Any earlier receiver is unregistered first, so calling this twice does not leave two
        // receivers that would each handle every broadcast.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(aty);//得到一个LocalBroadcastManager的实例
        if (mLocalReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
        }
        mLocalReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //流程操作
        intentFilter.addAction(SUBMIT_DRAFT_STORY_ACTION);
        intentFilter.addAction(DEL_DRAFT_STORY_ACTION);
        intentFilter.addAction(DELIVER_GROUP_STORY_ACTION);
        intentFilter.addAction(SUBMIT_UNDO_GROUP_STORY_ACTION);
        intentFilter.addAction(SUBMIT_UNDO_STORY_ACTION);
        intentFilter.addAction(SUBMIT_UNDO_DELETED_STORY_ACTION);
        intentFilter.addAction(POST_RESTORE_STORY_ACTION);
        intentFilter.addAction(POST_DESTROY_STORY_ACTION);
        // Only the eight actions above reach LocalReceiver; onDestroy unregisters it.
        mLocalBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);
    }

    /**
     * 获取当前界面新闻流程库列表
     */
    private void getStoryList() {
        // The page size is fixed at 10, the same count launchData compares against to decide
        // whether more pages exist.
        HashMap<String, Object> param = new HashMap<>();
        param.put("page", page);
        param.put("docType", docType);
        param.put("size", "10");
        // Without a URL nothing is requested, and the loading layout shown by initData stays as it
        // is.
        if (!TextUtils.isEmpty(url)) {
            mLogic.getDiffStories(param, url);
        }
    }

    @Override
    public void launchData(Object data, Object type, Object requestCode) {
        // type is the reply kind from StoryLogic: 2 list page, 3 and 5 submit, 4 delete draft, 6
        // withdraw, 7 return, 10 restore, 11 permanent delete, 13 story types; the cast needs an
        // Integer.
        switch ((int) type) {
            case 2://流程库稿件列表
                noData.setVisibility(View.GONE);
                loadLy.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                DraftStoriesListEntity diffStoryList = (DraftStoriesListEntity) data;
                List<StoryListEntity> list = diffStoryList.getContent();
                workflowActions = diffStoryList.getWorkflowActions();//获取流程稿件列表（操作按钮）
                // The reply's page number is treated as zero-based, so for example a reply
                // numbered 1 sets page to 2 and the next loadMore asks for page 3.
                page = diffStoryList.getNumber() + 1;
                // Page 0 replaces the list, while every later page is appended to it.
                if (diffStoryList.getNumber() == 0) {//如果是获取第一页的稿件列表的话，则清空稿件列表
                    mediaStoryList.clear();
                }
                if (list != null && list.size() > 0) {
                    noData.setVisibility(View.GONE);
                    // A page with fewer than 10 rows is taken as the last one, so 7 rows turn load
                    // more off; exactly 10 leave it on, and the next request may return an empty
                    // page.
                    if (list.size() < 10) {
                        listview.setPullLoadEnable(false);
                    }
                    mediaStoryList.addAll(list);
                } else {
                    // An empty page also turns load more off; the list is hidden behind the empty
                    // layout only when no rows are left at all.
                    listview.setPullRefreshEnable(true);
                    listview.setPullLoadEnable(false);
                    if (mediaStoryList.size() == 0) {
                        listview.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is built once around mediaStoryList itself, with this fragment and
                // elementId, so later replies only call notifyDataSetChanged on the same list.
                if (adapter == null) {
                    adapter = new StoryListFragmentAdapter(aty, StoryListFragment.this, mediaStoryList, workflowActions, elementId);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listview.stopRefreshData();//停止刷新
                break;
            case 3:
            case 5://提交稿件
                PeopleBaseRes baseRes = (PeopleBaseRes) data;
                // StoryLogic reports a draft submit (3) only for its success code 0.
                if (baseRes.getCode() == 200 || (int) type == 3) {
                    CommonUtil.showAppMsg(aty, "提交成功！");
                    // mPosition must still point at the row that was acted on when this reply
                    // arrives. It was set by the broadcast or by the item click, and the row is
                    // dropped only on success.
                    mediaStoryList.remove(mPosition);
                    adapter.notifyDataSetChanged();
                } else if (baseRes.getCode() == 0) {//提交失败
                    CommonUtil.showAppMsg(aty, baseRes.getMsg());
                }
                break;
            case 4://删除草稿
                PeopleBaseRes baseRes1 = (PeopleBaseRes) data;
                // Cases 4, 6, 7, 10 and 11 share one pattern: code 200 removes the row at
                // mPosition, code 0 shows the server's message, and any other code changes nothing
                // and shows nothing.
                if (baseRes1.getCode() == 200) {
                    CommonUtil.showAppMsg(aty, "删除成功！");
                    mediaStoryList.remove(mPosition);
                    adapter.notifyDataSetChanged();
                } else if (baseRes1.getCode() == 0) {//删除失败
                    CommonUtil.showAppMsg(aty, baseRes1.getMsg());
                }
                break;
            case 6://撤稿
                PeopleBaseRes baseRes2 = (PeopleBaseRes) data;
                if (baseRes2.getCode() == 200) {
                    CommonUtil.showAppMsg(aty, "撤稿成功！");
                    Toast.makeText(aty, "撤稿成功！", Toast.LENGTH_SHORT).show();
                    mediaStoryList.remove(mPosition);
                    adapter.notifyDataSetChanged();
                } else if (baseRes2.getCode() == 0) {//撤稿失败
                    CommonUtil.showAppMsg(aty, baseRes2.getMsg());
                }
                break;
            case 7://退稿
                PeopleBaseRes baseRes3 = (PeopleBaseRes) data;
                if (baseRes3.getCode() == 200) {
                    CommonUtil.showAppMsg(aty, "退稿成功！");
                    mediaStoryList.remove(mPosition);
                    adapter.notifyDataSetChanged();
                } else if (baseRes3.getCode() == 0) {//退稿失败
                    CommonUtil.showAppMsg(aty, baseRes3.getMsg());
                }
                break;
            case 10://恢复已删稿件
                PeopleBaseRes baseRes4 = (PeopleBaseRes) data;
                if (baseRes4.getCode() == 200) {
                    CommonUtil.showAppMsg(aty, "恢复成功！");
                    mediaStoryList.remove(mPosition);
                    adapter.notifyDataSetChanged();
                } else if (baseRes4.getCode() == 0) {//恢复失败
                    CommonUtil.showAppMsg(aty, baseRes4.getMsg());
                }
                break;
            case 11://彻底删除稿件
                PeopleBaseRes baseRes5 = (PeopleBaseRes) data;
                if (baseRes5.getCode() == 200) {
                    CommonUtil.showAppMsg(aty, "彻底删除成功！");
                    mediaStoryList.remove(mPosition);
                    adapter.notifyDataSetChanged();
                } else if (baseRes5.getCode() == 0) {//删除失败
                    CommonUtil.showAppMsg(aty, baseRes5.getMsg());
                }
                break;

            case 13:
                //新闻类型
                StoryButtonTypes storyButtonTypes = (StoryButtonTypes) data;
                if (storyButtonTypes != null) {
                    List<StoryButton> storyButtons = storyButtonTypes.getData();
                    if (storyButtons != null && storyButtons.size() > 0) {
                        if (storyButtonContainer.getVisibility() == View.GONE) {//还没进行可视化操作
                            storyButtonContainer.setVisibility(View.VISIBLE);
                            storyButtonContainer.setBackgroundColor(aty.getResources().getColor(R.color.white));
                        }
                        StoryButton allStoryButton = new StoryButton();
                        allStoryButton.setName("所有");
                        allStoryButton.setCode("0");
                        storyButtons.add(0, allStoryButton);
                        // Each tab uses a custom TextView whose click sets docType, shows the list
                        // again, starts a pull refresh and then selects its own tab.
                        for (int i = 0; i < storyButtons.size(); i++) {
                            final StoryButton bt = storyButtons.get(i);
                            TabLayout.Tab tvButton = storyButtonContainer.newTab();
                            final TextView tv = (TextView) LayoutInflater.from(aty).inflate(R.layout.item_story_button, null);
                            tv.setText(bt.getName());
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    docType = bt.getCode();
                                    noData.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                    listview.startPullRefresh();//开启下拉刷新

                                    tvButton.select();
                                }
                            });
                            tvButton.setCustomView(tv);
                            // Tabs are appended, so each type reply adds to the tabs already in
                            // the strip.
                            storyButtonContainer.addTab(tvButton);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every reply kind, so a removal that empties the list also shows the empty
        // layout.
        if (mediaStoryList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        Log.e(TAG, "launchDataError: "+error.toString() );
        //错误信息为空时提示网络连接异常
        String errMsg = String.valueOf(error.getErrorMsg());
        //隐藏加载View
        loadLy.setVisibility(View.GONE);
        // String.valueOf turns a null message into "null", so a null or empty message is treated
        // as a network failure. Only in that case is, with no rows, the failure layout shown.
        if ("".equals(errMsg) || "null".equals(errMsg.toLowerCase())) {
            errMsg = getString(R.string.common_msg_network_fail);
            if (mediaStoryList == null || mediaStoryList.size() == 0) {
                networkLoadFailLy.setVisibility(View.VISIBLE);
            }
        }
        // Stopping the refresh here lets the user pull again after a failure.
        listview.stopRefreshData();//停止刷新
        CommonUtil.showAppMsg(this.aty, errMsg);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from the reason screen that a SUBMIT_UNDO_DELETED broadcast opens;
        // RESULT_OK removes the row at mPosition locally, without reloading the list.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                mediaStoryList.remove(mPosition);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                //预览页面回调
                listview.startPullRefresh();
            }
        } else if (requestCode == DRAFT_STORY_EDIT || requestCode == GROUP_TOAPPROVAL_STORY_EDIT || requestCode == TOAPPROVAL_OR_TORATIFY_STORY_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                //草稿箱编辑界面回调或报送采纳待审核编辑界面回调操作
                listview.setSelectionAfterHeaderView();
                listview.setSelection(0);
                listview.smoothScrollToPosition(0);
                listview.startPullRefresh();
            }
        }
    }


    /**
     * 流程操作广播接收者
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action is ignored unless its elementId extra equals this fragment's own, so
            // only the list that owns the row sends the request.
            String action = intent.getAction();
            String storyId = intent.getStringExtra("storyId");//流程稿件Id
            String elementId = intent.getStringExtra("elementId");//流程库ID
            // mPosition is overwritten only by a broadcast for this list that carries a "position"
            // extra, and later list responses remove the row at this index.
            if (StoryListFragment.this.elementId.equals(elementId) && intent.hasExtra("position"))
                mPosition = intent.getIntExtra("position", -1);//刷新position位置
            if (action != null) {
                switch (action) {
                    case SUBMIT_DRAFT_STORY_ACTION://提交稿件
                        if (StoryListFragment.this.elementId.equals(elementId))
                            mLogic.submitDraftStory(storyId);
                        break;
                    case DEL_DRAFT_STORY_ACTION://删除草稿
                        if (StoryListFragment.this.elementId.equals(elementId))
                            mLogic.delDraftStory(storyId);
                        break;
                    case DELIVER_GROUP_STORY_ACTION://出品
                        if (StoryListFragment.this.elementId.equals(elementId))
                            mLogic.deliverProcessStory(storyId);
                        break;
                    case SUBMIT_UNDO_GROUP_STORY_ACTION://撤稿
                        if (StoryListFragment.this.elementId.equals(elementId))
                            mLogic.submitGroupUndoStory(storyId);
                        break;
                    case SUBMIT_UNDO_STORY_ACTION://退稿
                        if (StoryListFragment.this.elementId.equals(elementId)) {
                            mLogic.submitUndoStory(storyId);
                        }
                        break;
                    // This action sends no request; it opens the reason screen with the story id,
                    // and that screen's result (request 100) removes the row.
                    case SUBMIT_UNDO_DELETED_STORY_ACTION://退稿
                        if (StoryListFragment.this.elementId.equals(elementId)) {
                            Intent intentReason = new Intent(aty, StoryBackReasonActivity.class);
                            intentReason.putExtra("storyId", storyId);
                            startActivityForResult(intentReason, 100);
                        }
                        break;
                    case POST_RESTORE_STORY_ACTION://恢复稿件
                        if (StoryListFragment.this.elementId.equals(elementId)) {
                            mLogic.restoreStory(storyId);
                        }
                        break;
                    case POST_DESTROY_STORY_ACTION://彻底删除稿件
                        if (StoryListFragment.this.elementId.equals(elementId)) {
                            mLogic.destroyStory(storyId);
                        }
                        break;
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem counts the header row too, so isTop is true only while the header is
        // the first visible item.
        if (firstVisibleItem == 0){
            isTop=true;
        }else {
            isTop=false;
        }
    }

    /**
     * No logic uses the scroll state; only onScroll updates isTop.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with initReceiver, and isTop goes back to true so the shared
        // flag no longer reflects this list's scroll position.
        LocalBroadcastManager.getInstance(aty).unregisterReceiver(mLocalReceiver);
        isTop=true;
    }
}

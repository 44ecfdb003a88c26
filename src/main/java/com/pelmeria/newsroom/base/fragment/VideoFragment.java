/*
 * Shows a paged list of video stories filtered by a story type that comes from a menu fetched
 * first and can later change through local broadcasts. initWidget asks VideoStoryLogic for the
 * menu. Its answer reaches launchData, which takes the first menu entry as the type, rebuilds the
 * adapter and requests page 0. Pull-to-refresh, load-more, the create screen's result and type
 * broadcasts all send list requests through the same logic object, and each page answer is merged
 * into videoStoryList. Delete and submit broadcasts carry a row position that launchData uses once
 * the server answers with code 200, while failures go to launchDataError.
 */
package com.pelmeria.newsroom.base.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.video.activity.VideoStorySearchActivity;
import com.pelmeria.newsroom.video.adapter.MyVideoStoryListAdapter;
import com.pelmeria.newsroom.video.dto.UserMenuInfoDto;
import com.pelmeria.newsroom.video.entity.VideoStoryEntity;
import com.pelmeria.newsroom.video.entity.VideoStoryListEntity;
import com.pelmeria.newsroom.video.h5.CreateVideoStoryActivity;
import com.pelmeria.newsroom.video.h5.VideoStoryWebActivity;
import com.pelmeria.newsroom.video.logic.VideoStoryLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 视频故事
 */
public class VideoFragment extends BaseFragment implements IListLaunch {

    /**
     * Pull-to-refresh list whose load-more footer launchData switches on or off depending on how
     * many stories a page returned.
     */
    @BindView(id = R.id.listview_video_story, click = false)
    private KJListView VSListView;

    /**
     * Create button, shown only while the story type is 66, whether the type was set from the menu
     * answer or from a type broadcast.
     */
    @BindView(id = R.id.video_story_add_btn, click = true)
    private TextView   VSCreateBtn;

    @BindView(id = R.id.story_search_img, click = true)
    private ImageButton VSSearchImg;

    /**
     * Shown when the menu answer is empty, or when a page comes back empty and no rows are left in
     * the list.
     */
    @BindView(id = R.id.no_data_layout, click = false)
    private LinearLayout noData;

    /**
     * Made visible in initWidget and hidden by the first answer or error from the logic object.
     */
    @BindView(id = R.id.loading_Layout, click = false)
    private RelativeLayout loadFail;

    /**
     * Shown by errors whose code is not -1 and hidden again by the next answer that reaches
     * launchData.
     */
    @BindView(id = R.id.server_busy_ly, click = false)
    private LinearLayout serverBusyLy;

    private static final String TAG=VideoFragment.class.getSimpleName();

    /**
     * Actions registered in inflaterView and handled by LocalReceiver: DIFF carries an int extra
     * "mStoryType", while DEL and SUBMIT carry a string "id" and an int "position".
     */
    public static final String DIFF_VIDEO_STORY = "com.pelmeria.newsroom.DIFF_VIDEO_STORY";      // 切换故事分类
    public static final String DEL_VIDEO_STORY = "com.pelmeria.newsroom.DEL_VIDEO_STORY";        // 删除视频故事
    public static final String SUBMIT_VIDEO_STORY = "com.pelmeria.newsroom.SUBMIT_VIDEO_STORY";  // 提交待审视频故事
    /**
     * Stays -1 until the menu answer arrives, and is sent as "type" with every list request.
     */
    private int mStoryType = -1;// 故事状态

    /**
     * Request codes that onActivityResult uses to tell the create screen's result from the preview
     * screen's result.
     */
    private static final int CREATE_VIDEO_STORY = 0x0A; // 创建视频故事

    private static final int CHECK_OR_FABU_VIDEO_STORY = 0x0B; // 查看 or 发布 视频故事

    /**
     * Index of the last page merged into the list; loadMore asks for the page after it.
     */
    private int page =0;

    /**
     * Row index taken from the latest delete or submit broadcast, or -1 when the broadcast has no
     * "position" extra.
     */
    private int mPosition = -1;//位置

    private int mClickPosition = -1;

    private int currentRecord = 0;

    private Activity aty;

    private LocalBroadcastManager localBroadcastManager;// 本地广播管理者
    private LocalReceiver localReceiver; // 自定义广播接收器

    /**
     * Rows behind the list: cleared on a page-0 answer, extended by other pages, and shortened by
     * position after a delete, a submit or a preview result.
     */
    private List<VideoStoryEntity> videoStoryList = new ArrayList<VideoStoryEntity>(); // 视频故事列表
    /**
     * Filled from the menu answer; the menu id of the first entry, parsed as an int, becomes the
     * story type.
     */
    private List<UserMenuInfoDto.MenuInfo> menuList = new ArrayList<UserMenuInfoDto.MenuInfo>();// 菜单列表
    private VideoStoryLogic mLogic = null;// 业务逻辑处理类
    private MyVideoStoryListAdapter adapter = null;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layout_video, null);

        // 1、获取本地广播管理者
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());

        // 2、实例化自定义广播接收器
        if (localReceiver != null) {
            // Without this, a second inflation would leave the earlier receiver registered as
            // well, and each broadcast would then be handled twice.
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
        localReceiver = new LocalReceiver();
        // 3、设置监听的广播指定值
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DIFF_VIDEO_STORY);
        intentFilter.addAction(DEL_VIDEO_STORY);
        intentFilter.addAction(SUBMIT_VIDEO_STORY);
        // 4、注册广播指定
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        return rootView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = getActivity();
        // Stays visible until launchData or launchDataError hides it.
        loadFail.setVisibility(View.VISIBLE);

        mLogic = new VideoStoryLogic(aty);
        // Answers to getMenu, getVideoStoryList, delDraft and postDraftSubmit come back through
        // launchData and launchDataError, told apart by their tag.
        mLogic.setDelegate(this);

        Log.i(TAG,"initWidget: userId="+ DataStoreUtil.getUserId(aty));

        // a.首先是获取菜单
           mLogic.getMenu(null);

        // b.初始化View'，包括数据填充、控件监听
        VSListView.setPullRefreshEnable(true);
        VSListView.setPullLoadEnable(true);

        // Built while mStoryType is still -1, because the menu answer has not arrived yet;
        // launchData replaces this adapter once it has a real type.
        adapter = new MyVideoStoryListAdapter(aty, videoStoryList,menuList,mStoryType);

        // 绑定数据
        VSListView.setAdapter(adapter);

        // 重置、加载KJListView
        VSListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        VSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG,"gotoH5Acticity: ");
                // List positions count the header row, so position 1 is index 0 of videoStoryList.
                // mClickPosition is kept so that a RESULT_OK from the preview screen removes this
                // same row.
                mClickPosition = position - 1; // 记录一下位置（减去列表头）
                Intent intent = new Intent(aty, VideoStoryWebActivity.class);
                // The preview page address is the H5 base URL followed by the preview path from
                // resources, and the chosen story's id travels as a separate extra.
                intent.putExtra("url", UrlUtil.getH5Url(aty)+aty.getString(R.string.REQ_H5_PREVIEW_VIDEO));
                intent.putExtra("storyId",videoStoryList.get(position - 1).getId());
                // A RESULT_OK coming back from this screen is handled in onActivityResult.
                startActivityForResult(intent,CHECK_OR_FABU_VIDEO_STORY);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        // Always reloads from page 0; refreshData takes currentRecord but does not put it into the
        // request.
        refreshData(currentRecord);
    }

    /**
     * Requests page 0 of the current type, and the answer later reaches launchData, which clears
     * the list and resets page. The notify and stopPullRefresh calls here run right after the
     * request is sent, so they act before that answer arrives.
     */
    public void refreshData(int currentRecord) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("page", 0);
        paramsMap.put("size", 10);

        paramsMap.put("type", this.mStoryType);
        mLogic.getVideoStoryList(paramsMap);
        adapter.notifyDataSetChanged();
        VSListView.stopPullRefresh();
    }


    /**
     * 加载更多
     */
    private void loadMore() {
        // page advances only when the next page's response arrives and goes back to 0 when a
        // page-0 response arrives. Results come back through launchData.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // For example, after pages 0 and 1 have been merged, page is 1, so this asks for page 2.
        paramsMap.put("page", page + 1);
        paramsMap.put("size", 10);
        paramsMap.put("type", this.mStoryType);
        // Only the load-more request carries this row count alongside size.
        paramsMap.put(Constant.KEY_ROWCOUNT, 10);
        mLogic.getVideoStoryList(paramsMap);
        // The footer stops as soon as the request goes out; launchData stops it again when the
        // answer arrives.
        VSListView.stopLoadMore();
    }



    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Resets the type to the first menu entry and reloads page 0, so menuList must already
            // hold at least one entry for get(0) to succeed.
            case R.id.network_refresh:
                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                mStoryType = Integer.parseInt(menuList.get(0).getMenuId());
                paramsMap.put("page", 0);
                paramsMap.put("size", 10);
                paramsMap.put("type", this.mStoryType);
                mLogic.getVideoStoryList(paramsMap);
                break;
            case R.id.video_story_add_btn:// 创建视频故事
                Intent createIntent = new Intent(aty,CreateVideoStoryActivity.class);
                // When this screen returns RESULT_OK, onActivityResult reloads page 0 of the
                // current type.
                startActivityForResult(createIntent,CREATE_VIDEO_STORY);
                break;
            case R.id.story_search_img:// 搜索视频故事
                Intent searchIntent = new Intent(aty, VideoStorySearchActivity.class);
                // The search screen receives the type currently shown, so it can search within
                // that type.
                searchIntent.putExtra("type", mStoryType);
                startActivity(searchIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        setTextSize();
        super.onResume();
        Log.i(TAG,"onResume: mStoryType = "+mStoryType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 9、注销广播接收
        localBroadcastManager.unregisterReceiver(localReceiver);
    }


    /**
     * 重写网络请求成功方法
     *
     * @param data 值
     */
    @Override
    public void launchData(Object data, Object tag, Object extra) {
        // Both layouts are hidden on every answer, even one whose data is null.
        loadFail.setVisibility(View.GONE);
        serverBusyLy.setVisibility(View.GONE);
        if (data == null) {// 数据为空
            Log.i(TAG,"launchData: 没有数据");
            // Returning here also skips the indicator stops at the end of the method.
            return;
        }
        Log.i(TAG,"launchData: 获取数据");
        // tag tells which request answered: 0 is the menu, 1 a page of stories, 2 a draft
        // deletion, 3 a draft submission. Any other value only stops the list's refresh and
        // load-more indicators below.
        switch ((Integer) tag) {
            case VideoStoryLogic.GET_USER_ICONS: // 获取菜单
                List<UserMenuInfoDto.MenuInfo> menuInfoList = (List<UserMenuInfoDto.MenuInfo>) data;
                if (menuInfoList != null && menuInfoList.size() > 0) {
                    // Entries are appended rather than replaced, so after a second menu answer the
                    // type would still come from the first entry received.
                    menuList.addAll(menuInfoList);
                    // 首先设置当前的菜单类型，然后根据类型加载数据，包括是否显示添加故事按钮
                    mStoryType = Integer.parseInt(menuList.get(0).getMenuId());
                    if (mStoryType == 66){// 待提交
                        VSCreateBtn.setVisibility(View.VISIBLE);
                    }else {
                        VSCreateBtn.setVisibility(View.GONE);
                    }
                    // 设置线程加载数据到，ListView控件中去
                    adapter =new MyVideoStoryListAdapter(aty,videoStoryList,menuList, mStoryType);
                    VSListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // 通过解析获取的类型，查询数据，并在KJListView中展示
                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("type",mStoryType);
                    paramsMap.put("page",0);
                    paramsMap.put("size",10);
                    paramsMap.put("keyword","");
                    mLogic.getVideoStoryList(paramsMap);
                } else {
                    // With no menu entries, no list request is sent and only the empty layout is
                    // shown.
                    VSListView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
                break;
            case VideoStoryLogic.GET_VIDEO_STORY_LIST:// 正常加载了数据
                VSListView.setVisibility(View.VISIBLE);
                VideoStoryListEntity storyList = (VideoStoryListEntity) data;
                List<VideoStoryEntity> storys = storyList.getManuList();
                // For example, a page-0 answer after three pages had been merged drops those rows
                // and sets page back to 0, so the new rows replace them rather than follow them.
                if (storyList.getPage() == 0) {
                    currentRecord = 0;
                    page = 0;
                    videoStoryList.clear();
                } else if (storyList.getPage() == page + 1) {
                    page++;
                }

                if (storys != null && storys.size() > 0) {
                    noData.setVisibility(View.GONE);
                    // A short page is taken as the last one: 7 rows turn load-more off, while
                    // exactly 10 keep it on.
                    if (storys.size() < 10) {
                        VSListView.setPullLoadEnable(false);
                    } else {
                        VSListView.setPullLoadEnable(true);
                    }
                    videoStoryList.addAll(storys);
                } else {
                    VSListView.setPullLoadEnable(false);
                    // An empty later page keeps the rows already loaded and shows the empty layout
                    // only when none are left.
                    if (videoStoryList.size() == 0 || videoStoryList==null) {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
                VSListView.stopPullRefresh();
                VSListView.stopLoadMore();
                break;
            case VideoStoryLogic.DEL_DRAFT_VIDEO_STORY:// 删除草稿故事
                PeopleBaseRes del = (PeopleBaseRes) data;
                // Only code 200 removes the row; for any other code the list stays as it was.
                if (del.getCode() == 200) {
                    showMsg("删除成功！");
                    // mPosition is shared by delete broadcasts and submit broadcasts.
                    // The row removed is the one from whichever of these set it last.
                    videoStoryList.remove(mPosition);
                    adapter.notifyDataSetChanged();
                }
                break;
            case VideoStoryLogic.SUBMIT_DRAFT_VIDEO_STORY: // 提交（发布）待审故事
                PeopleBaseRes submit = (PeopleBaseRes) data;
                if (submit.getCode() == 200){
                    showMsg("提交成功！");
                    videoStoryList.remove(mPosition);
                    adapter.notifyDataSetChanged();
                }else if (submit.getCode() == 0){
                    showMsg(submit.getMsg());
                }
                break;
        }

        // Reached for every tag, including ones the switch does not handle.
        VSListView.stopPullRefresh();
        VSListView.stopLoadMore();
    }

    /**
     * 小通知
     *
     * @param msg
     */
    private void showMsg(String msg) {
        Log.w(TAG,msg);
        // The message is written to the log as a warning and then shown to the user.
        CommonUtil.showAppMsg(aty, msg);
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        loadFail.setVisibility(View.GONE);
        String errorMsgStr;
        Log.e(TAG, "launchDataError: " + errorInfo.toString());
        // Code -1 gets the network-failure text and leaves the server-busy layout hidden; any
        // other code shows the server's message together with that layout.
        if (errorInfo.getErrorCode() == -1) {
            errorMsgStr = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            errorMsgStr = String.valueOf(errorInfo.getErrorMsg());
            serverBusyLy.setVisibility(View.VISIBLE);
        }
        CommonUtil.showAppMsg(aty, errorMsgStr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CREATE_VIDEO_STORY:
                // After a story is created, page 0 of the current type is reloaded.
                if (resultCode == Activity.RESULT_OK) {
                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("page", 0);
                    paramsMap.put("size", 10);
                    paramsMap.put("type", this.mStoryType);
                    mLogic.getVideoStoryList(paramsMap);
                }
                break;
            case CHECK_OR_FABU_VIDEO_STORY:
                if (resultCode == Activity.RESULT_OK){
                    // mClickPosition was set when the row was tapped, so the row that was
                    // previewed is the one removed.
                    videoStoryList.remove(mClickPosition);
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    private void setTextSize() {

    }

    // 自定义广播接收器（内部类）
    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only the three actions registered in inflaterView are delivered to this receiver.
            if (action.equals(DIFF_VIDEO_STORY)) {
                // 获取type状态
                int type = intent.getIntExtra("mStoryType",-1);
                // Choosing the type already shown is ignored, so no request is sent. A broadcast
                // without the extra reads as -1.
                if (VideoFragment.this.mStoryType == type){
                    Log.i(TAG,"onReceive: 重复点击");
                    return;
                }else {
                    // 更新类型
                    VideoFragment.this.mStoryType = type;
                }
                Log.i(TAG,"onReceive: mStoryType = "+type);
                // 根据类型决定是否显示添加故事按钮，并加载不同状态的故事列表
                if (VideoFragment.this.mStoryType == 66){// 待提交
                    VideoFragment.this.VSCreateBtn.setVisibility(View.VISIBLE);
                }else {
                    VideoFragment.this.VSCreateBtn.setVisibility(View.GONE);
                }

                // 根据筛选条件显示数据
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("page", 0);
                paramsMap.put("size", 10);
                paramsMap.put("type", VideoFragment.this.mStoryType);
                paramsMap.put("keyword", "");
                // The answer comes back as a page-0 list answer, which clears the rows shown for
                // the previous type.
                mLogic.getVideoStoryList(paramsMap);

            }else if (action.equals(DEL_VIDEO_STORY)){
                String delStoryId = intent.getStringExtra("id");
                mPosition= intent.getIntExtra("position",-1);// 获取要删除的Item 位置
                // 点击删除按钮，在列表中删除相关内容
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("id",delStoryId);
                Log.i(TAG,"del storyId ="+delStoryId);
                // The server's answer reaches launchData with the DEL_DRAFT_VIDEO_STORY tag, and
                // the row at mPosition is removed there.
                mLogic.delDraft(paramsMap);
            }else if (action.equals(SUBMIT_VIDEO_STORY)){
                String storyId = intent.getStringExtra("id");
                // 获取删除位置
                mPosition= intent.getIntExtra("position",-1);
                // 根据故事id，提交故事
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("id",storyId);
                Log.i(TAG,"submit storyId = "+storyId);
                // The server's answer reaches launchData with the SUBMIT_DRAFT_VIDEO_STORY tag,
                // which removes the row at mPosition on code 200.
                mLogic.postDraftSubmit(paramsMap);
            }

        }
    }
}

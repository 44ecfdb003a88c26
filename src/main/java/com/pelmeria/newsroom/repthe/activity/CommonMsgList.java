package com.pelmeria.newsroom.repthe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.first.adapter.MessageListAdapter;
import com.pelmeria.newsroom.first.entity.MessageEntity;
import com.pelmeria.newsroom.first.entity.MessageNewsEntity;
import com.pelmeria.newsroom.first.logic.MessageLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 消息界面展示列表
 *
 */

public class CommonMsgList extends Activity implements IListLaunch,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "CommonMsgList";

    private RelativeLayout storyMsgLayout;
    private RelativeLayout reptheMsgLayout;
    private RelativeLayout systemMsgLayout;

    private TextView storyMsgMark;
    private TextView reptheMsgMark;
    private TextView systemMsgMark;

    private EditText editQuery;
    private KJListView msgListView;

    private LinearLayout noData;
    private RelativeLayout loadLy;
    private LinearLayout networkLoadFailLy;
    private LinearLayout serverBusyLy;

    private MessageListAdapter adapter = null;
    private List<MessageNewsEntity> data = new ArrayList<>();
    private MessageLogic msgLogic = null;

    private int page = 1;       //加载更多的page记录
    private String appCode = "draft";    //消息列表类型，默认是新闻故事

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repthe_dynamics);
        StatusBarUtil.setStatusBarColorBlue(this);
        initView();
        initData();
    }

    private void initView() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);

        editQuery = (EditText) findViewById(R.id.editQuery);
        loadLy = (RelativeLayout) findViewById(R.id.loading_Layout);
        noData = (LinearLayout) findViewById(R.id.no_data_layout);
        networkLoadFailLy = (LinearLayout) findViewById(R.id.network_load_fail_ly);
        Button retryBtn = (Button) findViewById(R.id.network_refresh);
        retryBtn.setOnClickListener(this);
        serverBusyLy = (LinearLayout) findViewById(R.id.server_busy_ly);
        Button busyRetryBtn = (Button) findViewById(R.id.busy_refresh);
        busyRetryBtn.setOnClickListener(this);

        msgListView = (KJListView) findViewById(R.id.repthe_dynamics_list);
        msgListView.setOnItemClickListener(this);

        storyMsgLayout = (RelativeLayout) findViewById(R.id.story_msg_layout);
        storyMsgMark = (TextView) findViewById(R.id.story_msg_mark);
        storyMsgLayout.setSelected(true);
        storyMsgLayout.setOnClickListener(this);
        reptheMsgLayout = (RelativeLayout) findViewById(R.id.repthe_msg_layout);
        reptheMsgMark = (TextView) findViewById(R.id.repthe_msg_mark);
        reptheMsgLayout.setOnClickListener(this);
        systemMsgLayout = (RelativeLayout) findViewById(R.id.system_msg_layout);
        systemMsgMark = (TextView) findViewById(R.id.system_msg_mark);
        systemMsgLayout.setOnClickListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null) {
            int flag = intent.getIntExtra(Constant.MSG_NOTIFICATION_KEY, R.id.story_msg_layout);
            onClickImpl(flag);
        }

        msgLogic = new MessageLogic(this);
        msgLogic.setDelegate(this);
        msgLogic.getRedPoint();

        refresh();
        msgListView.setPullRefreshEnable(true);
        msgListView.setPullLoadEnable(true);
        msgListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadLy.setVisibility(View.VISIBLE);
                    hideSoftInput(editQuery);
                    /**搜索消息*/
                    page = 1;
                    getMsgList();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        onClickImpl(viewId);
    }

    private void onClickImpl(int viewId){
        switch (viewId) {
            case R.id.back:
                finish();
                break;
            case R.id.busy_refresh:
                loadLy.setVisibility(View.VISIBLE);
                serverBusyLy.setVisibility(View.GONE);
                refresh();
                break;
            case R.id.network_refresh:
                loadLy.setVisibility(View.VISIBLE);
                networkLoadFailLy.setVisibility(View.GONE);
                refresh();
                break;
            case R.id.story_msg_layout:
                appCode = "draft";
                data.clear();
                msgListView.startPullRefresh();
                refresh();
                storyMsgLayout.setSelected(true);
                reptheMsgLayout.setSelected(false);
                systemMsgLayout.setSelected(false);
                break;
            case R.id.repthe_msg_layout:
                appCode = "topic";
                data.clear();
                msgListView.startPullRefresh();
                refresh();
                if(reptheMsgMark.getVisibility() == View.VISIBLE){
                    updateMsgStatus();
                    reptheMsgMark.setVisibility(View.GONE);
                }
                reptheMsgLayout.setSelected(true);
                storyMsgLayout.setSelected(false);
                systemMsgLayout.setSelected(false);
                break;
            case R.id.system_msg_layout:
                appCode = "system";
                data.clear();
                msgListView.startPullRefresh();
                refresh();
                if(systemMsgMark.getVisibility() == View.VISIBLE){
                    updateMsgStatus();
                    systemMsgMark.setVisibility(View.GONE);
                }
                systemMsgLayout.setSelected(true);
                storyMsgLayout.setSelected(false);
                reptheMsgLayout.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * 回调数据渲染
     */
    @Override
    public void launchData(Object backData, Object tag, Object extra) {
        if (backData == null) {
            return;
        }
        int action = (int)tag;
        switch (action) {
            case MessageLogic.GET_APP_MESSAGE: //消息列表
                loadLy.setVisibility(View.GONE);
                msgListView.setVisibility(View.VISIBLE);
                @SuppressWarnings("unchecked")
                List<MessageNewsEntity> msgNewsLists = (List<MessageNewsEntity>) backData;
                if(page == 1) {
                    data.clear();
                    msgListView.setSelectionAfterHeaderView();
                    msgListView.setSelection(0);
                    msgListView.smoothScrollToPosition(0);
                }
                if(msgNewsLists != null && msgNewsLists.size() > 0){
                    noData.setVisibility(View.GONE);
                    if(msgNewsLists.size() < 10){
                        msgListView.setPullLoadEnable(false);
                    } else {
                        msgListView.setPullLoadEnable(true);
                    }
                    data.addAll(msgNewsLists);
                } else {
                    msgListView.setPullLoadEnable(false);
                    if(data.size() == 0){ //当网络正常时先判断本地数据是否有数据
                        msgListView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                }
                if(adapter == null) {
                    adapter = new MessageListAdapter(this, data);
                    msgListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                msgListView.stopPullRefresh();
                msgListView.stopLoadMore();
                break;
            case MessageLogic.GET_MSG_RED_POINT: //消息红点
                @SuppressWarnings("unchecked")
                List<MessageEntity> msgList = (List<MessageEntity>) backData;
                if(msgList.size() > 0){
                    for(MessageEntity me : msgList){
                        String code = me.getAppCode();
                        boolean isunRead = me.isUnRead();
                        switch (code){
                            case "draft":
                                if(isunRead == true){
                                    updateMsgStatus();
                                } else {
                                    storyMsgMark.setVisibility(View.GONE);
                                }
                                break;
                            case "topic":
                                if(isunRead == true){
                                    reptheMsgMark.setVisibility(View.VISIBLE);
                                } else {
                                    reptheMsgMark.setVisibility(View.GONE);
                                }
                                break;
                            case "system":
                                if(isunRead == true){
                                    systemMsgMark.setVisibility(View.VISIBLE);
                                } else {
                                    systemMsgMark.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * 回调数据出错
     */
    @Override
    public void launchDataError(ErrorInfo info) {
        Log.e(TAG, "launchDataError: "+info.toString() );
        msgListView.stopPullRefresh();
        msgListView.stopLoadMore();
        if (page > 1) {
            page--;
        }
        String errorMsg = String.valueOf(info.getErrorMsg());
        if ("".equals(errorMsg)
                || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = getString(R.string.common_msg_network_fail);
            loadLy.setVisibility(View.GONE);
            if(data == null || data.size() == 0) {
                networkLoadFailLy.setVisibility(View.VISIBLE);
            }
        } else {
            loadLy.setVisibility(View.GONE);
            if (data == null || data.size() == 0) {
                serverBusyLy.setVisibility(View.VISIBLE);
            }
        }

        CommonUtil.showAppMsg(this,errorMsg);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                Log.i(TAG, "onActivityResult: -------------");
                refresh();
            }
        }
    }

    private void refresh() {
        page = 1;
        getMsgList();
    }

    private void loadMore() {
        page++;
        getMsgList();
    }

    /**
     * 获取消息列表
     */
    private void getMsgList() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", 10);
        map.put("appCode",appCode);
        map.put("keyword", editQuery.getText().toString());
        if (msgLogic != null) {
            msgLogic.getAppMessages(map);
        }
    }
    /**
     * 更新消息列表状态
     */
    private void updateMsgStatus(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("appCode", appCode);
        map.put("userId", DataStoreUtil.getUserId(this));
        if(msgLogic != null){
            msgLogic.updateMsgStatus(map);
        }
        Log.i(TAG, "更新消息 start -------------");
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageNewsEntity mne = data.get(position-1);
        if(mne != null) {
            if (!TextUtils.isEmpty(mne.getLink())) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(mne.getLink()));
                startActivity(i);
            }
        }
    }

}

/*
 * Paged list of app messages of one type, taken together with a title from the intent. refresh and
 * loadMore set the page, then getMsgList sends page, size 10 and appCode to MessageLogic. Results
 * come back through the IListLaunch callbacks launchData and launchDataError. One data list is
 * shared with the adapter and changed in place. Page 1 replaces it, and a short page turns off
 * pull-up loading. On error the page number is rolled back, and the network or server-busy layout
 * appears only when nothing is loaded yet.
 */
package com.pelmeria.newsroom.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.NewBaseActivity;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.first.adapter.MessageListAdapter;
import com.pelmeria.newsroom.first.entity.MessageNewsEntity;
import com.pelmeria.newsroom.first.logic.MessageLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.widget.KJListView;

public class MessageListActivity extends NewBaseActivity implements
        IListLaunch, View.OnClickListener, KJListView.KJListViewListener {
    private static final String TAG = "MessageListActivity";

    //消息列表View
    private KJListView msgListView = null;

    //默认显示稿件动态
    private String appCode = "draft";
    private String title;

    //适配器
    private MessageListAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended rather than
     * reassigned.
     */
    private List<MessageNewsEntity> data = new ArrayList<MessageNewsEntity>();

    //当前页码数
    private int page = 1;

    //消息数据请求
    private MessageLogic msgLogic = null;

    //稿件列表为空引导布局
    private LinearLayout noData;

    //加载中界面
    private RelativeLayout loadLy;
    //其他异常的情况 TPP数据为空 或 服务器挂了
    private LinearLayout serverBusyLy;
    //网络异常的处理
    private LinearLayout networkLoadFailLy;

    @Override
    protected void initVariables() {
        appCode = getIntent().getStringExtra(Constant.MSG_TYPE_KEY);
        title = getIntent().getStringExtra(Constant.MSG_TYPE_TITLE);
        msgLogic = new MessageLogic(this);
        // Without the delegate no result would reach launchData or launchDataError.
        msgLogic.setDelegate(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView titleView = (TextView) this.findViewById(R.id.topbar_title);
        titleView.setText(title);

        loadLy = (RelativeLayout) this.findViewById(R.id.loading_Layout);
        noData = (LinearLayout) this.findViewById(R.id.no_data_layout);
        networkLoadFailLy = (LinearLayout) this.findViewById(R.id.network_load_fail_ly);
        Button networkFefresh = (Button) this.findViewById(R.id.network_refresh);
        networkFefresh.setOnClickListener(this);

        serverBusyLy = (LinearLayout) findViewById(R.id.server_busy_ly);
        Button busyRefresh = (Button) findViewById(R.id.busy_refresh);
        busyRefresh.setOnClickListener(this);

        msgListView = (KJListView) this.findViewById(R.id.repthe_dynamics_list);
        // Both gestures start enabled. launchData turns load-more off once a short or empty page
        // arrives.
        msgListView.setPullRefreshEnable(true);
        msgListView.setPullLoadEnable(true);
        msgListView.setKJListViewListener(this);
    }

    @Override
    protected void loadData() {
        refresh();
    }

    //点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();//返回按钮
                break;
            case R.id.network_refresh://网络加载失败刷新
                // Show the loading view and hide the error layout before retrying from page 1.
                loadLy.setVisibility(View.VISIBLE);
                networkLoadFailLy.setVisibility(View.GONE);
                refresh();
                break;
            case R.id.busy_refresh://服务器忙刷新
                loadLy.setVisibility(View.VISIBLE);
                serverBusyLy.setVisibility(View.GONE);
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void launchData(Object data, Object tag, Object extra) {
        // The tag names the request. Only GET_APP_MESSAGE is handled, and the cast expects an
        // Integer.
        int type = ((Integer) tag).intValue();
        if (type == MessageLogic.GET_APP_MESSAGE) {
            loadLy.setVisibility(View.GONE);
            msgListView.setVisibility(View.VISIBLE);
            List<MessageNewsEntity> msgList = (List<MessageNewsEntity>) data;
            // A first-page result replaces everything and scrolls back to the top.
            if (page == 1) {
                this.data.clear();
                msgListView.setSelectionAfterHeaderView();
                msgListView.setSelection(0);
                msgListView.smoothScrollToPosition(0);
            }
            if (msgList != null && msgList.size() > 0) {
                noData.setVisibility(View.GONE);
                // Fewer than the 10 requested means the last page, e.g. 7 items turns load-more
                // off. A final page of exactly 10 leaves it on; the next request then comes back
                // empty and turns it off.
                if (msgList.size() < 10) {
                    msgListView.setPullLoadEnable(false);
                } else {
                    msgListView.setPullLoadEnable(true);
                }
                this.data.addAll(msgList);
            } else {
                // An empty result ends paging. The empty layout appears only when no earlier page
                // filled the list.
                msgListView.setPullLoadEnable(false);
                if (this.data.size() == 0) {
                    msgListView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }
            // The adapter is created on the first response and only notified afterwards.
            if (adapter == null) {
                adapter = new MessageListAdapter(this, this.data);
                msgListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Stops both indicators whichever gesture started the request.
            msgListView.stopPullRefresh();
            msgListView.stopLoadMore();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Log.e(TAG, "launchDataError: " + errorInfo.toString());
        msgListView.stopRefreshData();
        // Undoes the increment from loadMore, so the next load-more asks for the same page again.
        // For example, a failed page 3 resets to 2 and the next attempt requests 3.
        if (page > 1) {
            page--;
        }
        String errorInfoStr = String.valueOf(errorInfo.getErrorMsg());
        // String.valueOf turns a null message into "null". Both that and an empty message are
        // treated as a network failure; any other message counts as a server error.
        if ("".equals(errorInfoStr) || "null".equals(errorInfoStr.toLowerCase())) {
            errorInfoStr = getString(R.string.common_msg_network_fail);
            loadLy.setVisibility(View.GONE);
            if (this.data == null || this.data.size() == 0) {
                networkLoadFailLy.setVisibility(View.VISIBLE);
            }

        } else {
            loadLy.setVisibility(View.GONE);
            if (this.data == null || this.data.size() == 0) {
                serverBusyLy.setVisibility(View.VISIBLE);
            }
        }
        CommonUtil.showAppMsg(this, errorInfoStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK reloads, and it reloads from the first page.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Log.i(TAG, "onActivityResult: -------------");
            refresh();
        }

    }

    /**
     * 刷新数据
     */
    private void refresh() {
        page = 1;
        getMsgList();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        page++;
        getMsgList();
    }

    /**
     * 获取消息列表数据
     */
    private void getMsgList() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("page", page);
        // The size must stay equal to the 10 that launchData compares against to detect the last
        // page.
        paramsMap.put("size", 10);
        paramsMap.put("appCode", appCode);
        msgLogic.getAppMessages(paramsMap);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_message_list;
    }
}

package com.pelmeria.newsroom.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.first.entity.MessageEntity;
import com.pelmeria.newsroom.first.logic.MessageLogic;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends Activity implements IListLaunch, View.OnClickListener {
    private static final String TAG = "MessageCenterActivity";
    //返回按钮
    private ImageButton backBtn = null;

    //消息列表
    private LinearLayout messageLayout = null;

    //稿件动态（线索汇报）
    private LinearLayout reptheDynamicsLy = null;
    private TextView reptheMsgMark = null;
    private TextView reptheMsg = null;
    private TextView reptheNewsTime = null;

    //稿件动态(我的稿件)
    private LinearLayout storyDynamicsLy = null;
    private TextView storyTime = null;
    private TextView storyTitle = null;
    private TextView storyMsg = null;
    private TextView storyMsgMark = null;

    //系统消息
    private LinearLayout systemDynamicsLy = null;
    private TextView systemMsg = null;
    private TextView systemMsgMark = null;

    //正在加载
    private RelativeLayout loadLy = null;

    //网络数据加载失败
    private LinearLayout networkLoadFailLy = null;
    private Button networkFefresh = null;

    //后台数据出错
    private LinearLayout serverBusyLy = null;
    private Button busyRefresh = null;

    //消息数据
    private MessageLogic msgLogic = null;

    //无数据布局
    private LinearLayout noData = null;

    /**
     * Views must be looked up before initData starts the request, because the callbacks write to
     * those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        StatusBarUtil.setStatusBarColorBlue(this);
        initView();
        initData();
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);//返回按钮

        messageLayout = (LinearLayout) findViewById(R.id.message_layout);//消息列表

        reptheDynamicsLy = (LinearLayout) findViewById(R.id.repthe_dynamics_layout);
        reptheDynamicsLy.setOnClickListener(this);//稿件动态（线索汇报）
        reptheMsgMark = (TextView) findViewById(R.id.repthe_msg_mark);
        reptheMsg = (TextView) findViewById(R.id.repthe_msg);
        reptheNewsTime = (TextView) findViewById(R.id.repthe_news_time);

        storyDynamicsLy = (LinearLayout) findViewById(R.id.story_dynamics_layout);//稿件动态(我的稿件)
        storyDynamicsLy.setOnClickListener(this);
        storyMsg = (TextView) findViewById(R.id.story_msg);
        storyMsgMark = (TextView) findViewById(R.id.story_msg_mark);
        storyTitle = (TextView) findViewById(R.id.story_title);
        storyTime = (TextView) findViewById(R.id.story_time);

        systemDynamicsLy = (LinearLayout) findViewById(R.id.system_dynamics_layout);//系统消息
        systemDynamicsLy.setOnClickListener(this);
        systemMsg = (TextView) findViewById(R.id.system_msg);
        systemMsgMark = (TextView) findViewById(R.id.system_msg_mark);

        loadLy = (RelativeLayout) findViewById(R.id.loading_Layout); //正在加载

        networkLoadFailLy = (LinearLayout) findViewById(R.id.network_load_fail_ly);
        networkFefresh = (Button) findViewById(R.id.network_refresh);
        networkFefresh.setOnClickListener(this);

        serverBusyLy = (LinearLayout) findViewById(R.id.server_busy_ly);
        busyRefresh = (Button) findViewById(R.id.busy_refresh);
        busyRefresh.setOnClickListener(this);

        noData = (LinearLayout) findViewById(R.id.no_data_layout);
    }

    /**
     * The result comes back through launchData or launchDataError on this activity.
     */
    private void initData() {
        msgLogic = new MessageLogic(this);
        msgLogic.setDelegate(this);
        msgLogic.getUserMsgList();
    }

    //点击事件处理
    @Override
    public void onClick(View v) {

        // Back and the two refresh buttons return early. Every other id, including ones not
        // listed, falls through and opens the list with the chosen appCode, which stays "" if no
        // case set it.
        String appCode = "";
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                return;
            case R.id.repthe_dynamics_layout:
                appCode = "topic";
                // Hides the unread dot on this screen only. Nothing is sent to mark the messages
                // as read.
                reptheMsgMark.setVisibility(View.GONE);
                break;
            case R.id.story_dynamics_layout:
                appCode = "draft";
                storyMsgMark.setVisibility(View.GONE);
                break;
            case R.id.system_dynamics_layout:
                appCode = "system";
                systemMsgMark.setVisibility(View.GONE);
                break;
            case R.id.network_refresh://网络加载失败刷新
                // Show the loading layout and hide the error panel before asking again. The answer
                // arrives in launchData or launchDataError.
                loadLy.setVisibility(View.VISIBLE);
                networkLoadFailLy.setVisibility(View.GONE);
                msgLogic.getUserMsgList();
                return;
            case R.id.busy_refresh://服务器忙刷新
                loadLy.setVisibility(View.VISIBLE);
                serverBusyLy.setVisibility(View.GONE);
                msgLogic.getUserMsgList();
                return;
            default:
                break;
        }
        Intent intent = new Intent(MessageCenterActivity.this, MessageListActivity.class);
        // Passes the category code under the key MessageListActivity reads.
        intent.putExtra(com.pelmeria.newsroom.common.Constant.MSG_TYPE_KEY, appCode);
        startActivity(intent);
    }

    //消息请求返回
    @Override
    public void launchData(Object data, Object tag, Object extra) {
        // tag carries the request type, and a value that is not an Integer throws
        // ClassCastException. Only type 111, the user message list, is handled; other types are
        // ignored.
        int type = ((Integer) tag).intValue();

        if (type == MessageLogic.GET_USER_MSG_LIST) {
            loadLy.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
            List<MessageEntity> msgList = (List<MessageEntity>) data;
            // An empty list shows the no-data layout. Rows whose code is missing from the response
            // keep their layout visibility.
            if (msgList.size() > 0) {
                for (MessageEntity message : msgList) {
                    String appCode = message.getAppCode();
                    boolean isUnRead = message.isUnRead();
                    // A string switch throws NullPointerException on a null appCode. Codes other
                    // than "topic", "draft" and "system" are skipped.
                    switch (appCode) {
                        case "topic":
                            reptheDynamicsLy.setVisibility(View.VISIBLE);
                            // The unread dot follows the server flag on every response, so a
                            // refresh shows it again while isUnRead stays true.
                            if (isUnRead) {
                                reptheMsgMark.setVisibility(View.VISIBLE);
                            } else {
                                reptheMsgMark.setVisibility(View.GONE);
                            }
                            reptheMsg.setText(message.getAppName());
                            break;
                        case "draft":
                            storyDynamicsLy.setVisibility(View.VISIBLE);
                            if (isUnRead) {
                                storyMsgMark.setVisibility(View.VISIBLE);
                            } else {
                                storyMsgMark.setVisibility(View.GONE);
                            }
                            storyMsg.setText(message.getAppName());
                            break;
                        case "system":
                            systemDynamicsLy.setVisibility(View.VISIBLE);
                            if (isUnRead) {
                                systemMsgMark.setVisibility(View.VISIBLE);
                            } else {
                                systemMsgMark.setVisibility(View.GONE);
                            }
                            systemMsg.setText(message.getAppName());
                            break;
                    }
                }
            } else {
                noData.setVisibility(View.VISIBLE);
            }
        }
    }

    //消息请求错误
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Log.e(TAG, "launchDataError: " + errorInfo.toString());
        String errorInfoStr = String.valueOf(errorInfo.getErrorMsg());
        // String.valueOf turns a null message into "null". An empty or "null" message counts as a
        // network failure and shows the network retry panel; any other message shows the
        // server-busy one.
        if (errorInfoStr == null || "".equals(errorInfoStr) || "null".equals(errorInfoStr.toLowerCase())) {
            errorInfoStr = getString(R.string.common_msg_network_fail);
            loadLy.setVisibility(View.GONE);
            networkLoadFailLy.setVisibility(View.VISIBLE);
        } else {
            loadLy.setVisibility(View.GONE);
            serverBusyLy.setVisibility(View.VISIBLE);
        }
        Log.w(TAG, "error info =  " + errorInfoStr);
        // A toast is shown in every error case, with either the server message or the generic
        // network text.
        CommonUtil.showAppMsg(this, errorInfoStr);
    }
}

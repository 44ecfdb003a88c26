/*
 * Handles push callbacks: tag operation results update shared notification switches in Constant
 * and chain tag deletions. Notification arrivals and taps are parsed from their JSON extras into
 * RedPointEvent posts on the default EventBus. A tap also opens either MainActivity, with Constant
 * fields marking which message list applies, or CommonMsgList, with that choice passed as an
 * intent extra. Tag results are matched by the sequence number given to the original tag call.
 */
package com.pelmeria.newsroom.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.SystemUtils;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.activity.MainActivity;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.repthe.activity.CommonMsgList;
import com.pelmeria.newsroom.setting.entity.JPushSettingBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends JPushMessageReceiver {
    private static final String TAG = "MyReceiver";
    private Context mContext;
    /**
     * Overwritten by each arriving or opened notification with its refId; it is only copied into
     * the event posted right after.
     */
    private String storyId;

    /**
     * Created lazily, then cleared at the start of every tag callback, so it only ever holds the
     * one tag about to be deleted.
     */
    private Set<String> jpushTags;
    private String url;


    /**
     * 标签操作回调
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e("---->",jPushMessage.toString());
        if (jpushTags == null) {
            jpushTags = new HashSet<>();
        }
        jpushTags.clear();
        if (jPushMessage != null) {
            if (jPushMessage.getErrorCode() == 0) {
                // Success for sequence 10 or 11 starts a follow-up deletion of the "dev" or "sit"
                // tag, sent with sequence 13 or 14. Those two sequences match no branch here, so
                // their results change nothing.
                if (jPushMessage.getSequence() == 10) {
                    jpushTags.add("dev");
                    JPushInterface.deleteTags(context, 13, jpushTags);
                } else if (jPushMessage.getSequence() == 11) {
                    jpushTags.add("sit");
                    JPushInterface.deleteTags(context, 14, jpushTags);
                } else if (jPushMessage.getSequence() == 15) {
                    ToastUtil.toastShortMessage("设置成功");
                    Constant.OPEN_TOPIC_NOTIFICATION = true;
                } else if (jPushMessage.getSequence() == 16) {
                    ToastUtil.toastShortMessage("设置成功");
                    Constant.OPEN_DRAFT_NOTIFICATION = true;
                } else if (jPushMessage.getSequence() == 17) {
                    ToastUtil.toastShortMessage("设置成功");
                    Constant.OPEN_SYSTEM_NOTIFICATION = true;
                } else if (jPushMessage.getSequence() == 18) {
                    ToastUtil.toastShortMessage("设置成功");
                    Constant.OPEN_TOPIC_NOTIFICATION = false;
                } else if (jPushMessage.getSequence() == 19) {
                    ToastUtil.toastShortMessage("设置成功");
                    Constant.OPEN_DRAFT_NOTIFICATION = false;
                } else if (jPushMessage.getSequence() == 20) {
                    ToastUtil.toastShortMessage("设置成功");
                    Constant.OPEN_SYSTEM_NOTIFICATION = false;
                }else if(jPushMessage.getSequence()==21){
                    if(jPushMessage.getTags().contains(Constant.DRAFT_NOTIFICATION)){
                        Constant.OPEN_DRAFT_NOTIFICATION = false;
                    }
                    if(jPushMessage.getTags().contains(Constant.TOPIC_NOTIFICATION)){
                        Constant.OPEN_TOPIC_NOTIFICATION = false;
                    }
                    if(jPushMessage.getTags().contains(Constant.SYSTEM_NOTIFICATION)){
                        Constant.OPEN_SYSTEM_NOTIFICATION = false;
                    }
                }
            } else {
                // On failure no switch changes. For the six settings sequences, the whole message
                // is wrapped in a JPushSettingBean and posted, so subscribers receive its error
                // code.
                int type=   jPushMessage.getSequence();
                if(type==15||type==16||type==17||type==18||type==19||type==20){
                    JPushSettingBean jPushSettingBean=new JPushSettingBean();
                    jPushSettingBean.setjPushMessage(jPushMessage);
                    EventBus.getDefault().post(jPushSettingBean);
                }
                // A failure for sequence 9, 10 or 11 also stores an empty server host through
                // DataStoreUtil.
                if (jPushMessage.getSequence() == 9 || jPushMessage.getSequence() == 10 || jPushMessage.getSequence() == 11) {
                    DataStoreUtil.saveServerHost(context, "");
                }
            }
        }
    }
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        try {
            JSONObject jsonExtras = new JSONObject(message.notificationExtras);
            String action = (String) jsonExtras.get("action");
            String appCode = (String) jsonExtras.get("appCode");
            storyId = (String) jsonExtras.get("refId");
            RedPointEvent redPointEvent = new RedPointEvent();
            redPointEvent.action = action;
            redPointEvent.appCode = appCode;
            redPointEvent.storyId = storyId;
            redPointEvent.showRedPoint = true;
            EventBus.getDefault().post(redPointEvent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 接收通知点击事件。
     *
     * @param mContext 上下文
     * @param message  消息内容
     */
    @Override
    public void onNotifyMessageOpened(Context mContext, NotificationMessage message) {
        Log.w(TAG, "onNotifyMessageOpened: 点击消息进入");
        this.mContext = mContext;
        // Posts the same event as on arrival but with showRedPoint false, then routes the tap. A
        // missing key here skips the activity start as well.
        try {
            JSONObject jsonExtras = new JSONObject(message.notificationExtras);
            String action = (String) jsonExtras.get("action");
            String appCode = (String) jsonExtras.get("appCode");
            storyId = (String) jsonExtras.get("refId");
            RedPointEvent redPointEvent = new RedPointEvent();
            redPointEvent.action = action;
            redPointEvent.appCode = appCode;
            redPointEvent.storyId = storyId;
            redPointEvent.showRedPoint = false;
            EventBus.getDefault().post(redPointEvent);
            // Goes to MainActivity when no user id is stored or SystemUtils does not judge the
            // com.cns.cloudediting process alive; otherwise it opens CommonMsgList directly.
            if (TextUtils.isEmpty(DataStoreUtil.getUserId(mContext))
                    || !SystemUtils.isAppAlive(mContext, "com.cns.cloudediting")){
                Intent intent = new Intent(mContext, MainActivity.class);
                // Starting an activity from a non-Activity context such as this receiver's
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // MainActivity gets no extra; the chosen list is written to the static
                // MSG_NOTIFICATION and MSG_NOTIFICATION_INDEX instead. An appCode other than
                // topic, draft or system matches no case, so the activity starts with those fields
                // unchanged.
                switch (appCode) {
                    case "topic"://报题通知
                        Constant.MSG_NOTIFICATION = true;
                        Constant.MSG_NOTIFICATION_INDEX = R.id.repthe_msg_layout;
                        Log.w(TAG, "**************** 报题通知 ****************");
                        break;
                    case "draft"://稿件通知
                        Log.w(TAG, "**************** 稿件通知 ****************");
                        Constant.MSG_NOTIFICATION = true;
                        Constant.MSG_NOTIFICATION_INDEX = R.id.story_msg_layout;
                        break;
                    case "system"://系统通知
                        Log.w(TAG, "**************** 系统通知 ****************");
                        Constant.MSG_NOTIFICATION = true;
                        Constant.MSG_NOTIFICATION_INDEX = R.id.system_msg_layout;
                        break;
                }
                mContext.startActivity(intent);
            }else {
                Intent intent = new Intent(mContext, CommonMsgList.class);//通用列表
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Here the chosen layout id travels as the MSG_NOTIFICATION_KEY extra, and an
                // unknown appCode starts CommonMsgList without it.
                switch (appCode) {
                    case "topic"://报题通知
                        intent.putExtra(Constant.MSG_NOTIFICATION_KEY, R.id.repthe_msg_layout);
                        Log.w(TAG, "**************** 报题通知 ****************");
                        break;
                    case "draft"://稿件通知
                        Log.w(TAG, "**************** 稿件通知 ****************");
                        intent.putExtra(Constant.MSG_NOTIFICATION_KEY, R.id.story_msg_layout);
                        break;
                    case "system"://系统通知
                        Log.w(TAG, "**************** 系统通知 ****************");
                        intent.putExtra(Constant.MSG_NOTIFICATION_KEY, R.id.system_msg_layout);
                        break;
                }
                mContext.startActivity(intent);
                // OPEN_MSG is set only on this branch, after the start has been requested.
                Constant.OPEN_MSG=true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

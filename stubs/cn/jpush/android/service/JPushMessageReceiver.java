// Stand-in for the JPush SDK's JPushMessageReceiver: turns the stand-in JPushInterface's broadcasts
// into onTagOperatorResult calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.HashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast counts as a tag result here; unlike the SDK, this stub never calls the
        // notification hooks.
        onTagOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                intent.getIntExtra("errorCode", 0), new HashSet<>(intent.getStringArrayListExtra("tags"))));
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}

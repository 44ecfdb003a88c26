// Stand-in for the JPush SDK's NotificationMessage: a notification with its JSON extras.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}

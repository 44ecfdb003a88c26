// Stand-in for the JPush SDK's JPushInterface: keeps the device's tags in memory and reports each tag
// operation to the app's JPushMessageReceiver by broadcast, as the SDK does. No network.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final Set<String> tags = new HashSet<>();
    /** Error code reported for tag operations (0 = success); a test may set a failure code. */
    public static int errorCode = 0;

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "local-registration-id";
    }

    public static void addTags(Context context, int sequence, Set<String> add) {
        if (errorCode == 0) tags.addAll(add);
        report(context, sequence, add);
    }

    public static void deleteTags(Context context, int sequence, Set<String> del) {
        if (errorCode == 0) tags.removeAll(del);
        report(context, sequence, del);
    }

    public static void getAllTags(Context context, int sequence) {
        report(context, sequence, tags);
    }

    private static void report(Context context, int sequence, Set<String> result) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("sequence", sequence).putExtra("errorCode", errorCode)
                .putStringArrayListExtra("tags", new ArrayList<>(result)));
    }
}

// Stand-in for the JMessage (JPush IM) SDK's JMessageClient: accounts, the logged-in user and the event
// receivers are kept in memory. No network.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
    public static final Map<String, String> users = new HashMap<>();
    public static final List<Object> receivers = new ArrayList<>();
    public static String myUser;

    public static void init(Context context, boolean msgRoaming) {
    }

    /**
     * Receivers are only listed; the stub never posts events to them.
     */
    public static void registerEventReceiver(Object receiver) {
        receivers.add(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * Answers at once from the in-memory map; the SDK replies later, after a server call.
     */
    public static void register(String username, String password, BasicCallback callback) {
        if (users.containsKey(username)) {
            callback.gotResult(898001, "user exist");
        } else {
            users.put(username, password);
            callback.gotResult(0, "Success");
        }
    }

    @SuppressWarnings("unchecked")
    public static void login(String username, String password, RequestCallback callback) {
        if (!users.containsKey(username)) {
            callback.gotResult(801003, "user not exist", null);
        } else if (!users.get(username).equals(password)) {
            callback.gotResult(801004, "invalid password", null);
        } else {
            myUser = username;
            callback.gotResult(0, "Success", null);
        }
    }

    public static void logout() {
        myUser = null;
    }
}

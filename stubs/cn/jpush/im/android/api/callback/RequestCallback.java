// Stand-in for the JMessage SDK's RequestCallback: a result with a payload.
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {
    public abstract void gotResult(int responseCode, String responseMessage, T result);
}

// Stand-in for the JMessage SDK's BasicCallback: a result code and message.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}

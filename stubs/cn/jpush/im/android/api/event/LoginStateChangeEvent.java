// Stand-in for the JMessage SDK's LoginStateChangeEvent: why the IM login ended.
package cn.jpush.im.android.api.event;

public class LoginStateChangeEvent {
    public enum Reason { user_password_change, user_logout, user_deleted }

    private final Reason reason;

    public LoginStateChangeEvent(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}

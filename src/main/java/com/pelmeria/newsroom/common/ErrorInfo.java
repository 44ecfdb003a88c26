package com.pelmeria.newsroom.common;

/**
 * A failed request as handed to launchDataError: code, message, cause and, for some codes, extra
 * data (e.g. the captcha of a login that needs one).
 */
public class ErrorInfo {
    private int errorCode;
    private String errorMsg;
    private Throwable throwable;
    private Object userInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }
}

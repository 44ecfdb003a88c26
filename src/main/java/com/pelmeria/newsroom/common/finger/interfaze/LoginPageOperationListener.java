package com.pelmeria.newsroom.common.finger.interfaze;

/**
 * Told when the fingerprint login page has done its part.
 */
public interface LoginPageOperationListener {
    void onFinish();
}

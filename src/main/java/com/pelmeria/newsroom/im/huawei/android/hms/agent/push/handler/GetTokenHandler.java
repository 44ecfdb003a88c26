package com.pelmeria.newsroom.im.huawei.android.hms.agent.push.handler;

/**
 * Result of HMSAgent.Push.getToken: 0 when the request was made, else an error code of HMSAgent.
 */
public interface GetTokenHandler {
    void onResult(int rtnCode);
}

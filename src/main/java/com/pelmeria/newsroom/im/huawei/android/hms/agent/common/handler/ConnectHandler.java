package com.pelmeria.newsroom.im.huawei.android.hms.agent.common.handler;

/**
 * Result of HMSAgent.connect: 0 when connected, else an error code of HMSAgent.
 */
public interface ConnectHandler {
    void onConnect(int rst);
}

// Stand-in for Huawei HMSAgent (com.huawei.android.hms.agent.common.handler.ConnectHandler): the
// answer to HMSAgent.connect.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    /** rst is 0 when connected, otherwise an error code. */
    void onConnect(int rst);
}

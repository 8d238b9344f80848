// Stand-in for Huawei HMSAgent (com.huawei.android.hms.agent.push.handler.GetTokenHandler): the
// answer to HMSAgent.Push.getToken.
package com.huawei.android.hms.agent.push.handler;

import com.huawei.hms.support.api.push.TokenResult;

public interface GetTokenHandler {

    /** rtnCode is 0 when the token request went out, otherwise an error code. */
    void onResult(int rtnCode, TokenResult tokenRes);
}

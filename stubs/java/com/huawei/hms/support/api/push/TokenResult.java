// Stand-in for Huawei HMS push (com.huawei.hms.support.api.push.TokenResult): the result of a push
// token request (the token itself arrives at PushReceiver.onToken).
package com.huawei.hms.support.api.push;

public class TokenResult {
}

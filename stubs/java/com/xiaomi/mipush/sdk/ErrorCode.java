// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.ErrorCode): result codes of push commands.
package com.xiaomi.mipush.sdk;

public class ErrorCode {

    public static final int SUCCESS = 0;
}

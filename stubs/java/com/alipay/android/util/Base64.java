// Stand-in for the Alipay sample code (com.alipay.android.util): its Base64 encoder (standard
// alphabet, padded, no line breaks).
package com.alipay.android.util;

public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        return android.util.Base64.encodeToString(binaryData, android.util.Base64.NO_WRAP);
    }
}

/*
 * A BleException that always carries the fixed code 102 with the given description.
 */
package com.minobex.blepenlib.exception;

/**
 * 其他类异常
 */

public class OtherException extends BleException {
    public OtherException(String description) {
        super(102, description);
    }
}

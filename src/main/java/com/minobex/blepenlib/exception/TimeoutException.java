/*
 * Reports a timeout under the timeout code.
 */
package com.minobex.blepenlib.exception;

/**
 * 超时异常
 */
public class TimeoutException extends BleException {
    public TimeoutException() {
        super(ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!");
    }
}

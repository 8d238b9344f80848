/*
 * Reports a GATT failure under the GATT error code and keeps the raw status value so a caller can
 * read it.
 */
package com.minobex.blepenlib.exception;

/**
 * GATT 状态异常
 */
public class GattException extends BleException {
    private int gattStatus;

    public GattException(int gattStatus) {
        super(ERROR_CODE_GATT, "Gatt Exception Occurred! status " + gattStatus);
        this.gattStatus = gattStatus;
    }

    public int getGattStatus() {
        return gattStatus;
    }
}

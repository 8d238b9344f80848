/*
 * Base type for pen SDK errors, holding a numeric code and a text description. It is a
 * Serializable value and not a Throwable, so it is passed to callbacks and never thrown.
 * Subclasses choose the code.
 */
package com.minobex.blepenlib.exception;

import java.io.Serializable;

/**
 * 蓝牙操作异常: a code and a description.
 */
public abstract class BleException implements Serializable {

    private static final long serialVersionUID = 8004414918500865564L;

    /**
     * Each code is set by the matching subclass constructor.
     */
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}

/*
 * Reads only status and errorMessage from a reply. errorMessage can be null when the call worked
 * or when the server sent no text.
 */
package com.raltadex.ycode.bean;

/**
 * A reply that only says whether the call worked: status ("0" is success) and, when it did not,
 * the server's errorMessage to show.
 */
public class SimpleResult {

    private String status;
    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

/*
 * Checked exception carrying only a message, with a fixed serialization id.
 */
package com.raltadex.ycode.utils;

public class ServerException extends Exception {
    private static final long serialVersionUID = -7206041389174901009L;

    public ServerException(String message) {
        super(message);
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils): the exception handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/**
 * A failed request. The exception code is the HTTP status of a reply outside 2xx, or 0 when the
 * request failed before a status arrived (the cause then says why, e.g. a timeout or an unknown
 * host; toString carries the cause's class name).
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private int exceptionCode;

    public HttpException() {
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public HttpException(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status code of the failed reply, or 0 when no reply arrived. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}

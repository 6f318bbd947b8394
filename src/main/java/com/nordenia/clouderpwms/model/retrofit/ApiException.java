package com.nordenia.clouderpwms.model.retrofit;

/**
 * A server refusal (a reply whose Code is not a success) or a rule broken on the client side.
 * Carries the server's code and message, and the reply's Result text where there was one.
 * Unchecked, so converters and Rx functions can throw it as it is.
 */
public class ApiException extends RuntimeException {

    private final int errorCode;
    private final String msg;
    private final String data;

    public ApiException(int errorCode, String msg) {
        this(errorCode, msg, null);
    }

    public ApiException(int errorCode, String msg, String data) {
        super(msg);
        this.errorCode = errorCode;
        this.msg = msg;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The reply's Result as text (or JSON text built by the caller), null when none was given.
     */
    public String getData() {
        return data;
    }
}

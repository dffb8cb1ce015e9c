package com.ss.union.game.sdk.common.net.http.base.response;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;

import java.util.Map;

/**
 * The result of a request: what the transport gave, plus the server's time and, for a reply that
 * is not a success, the server's error.
 */
public class CoreNetResponse<T, R extends ICoreNetRequest> {
    public T data;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public int code;
    public String message;
    public Throwable error;
    public Map<String, String> headers;
    public R request;
    /** The server's time in seconds. */
    public long serverTimestampS;
    /**
     * These three stay 0 or null until serverError is called.
     */
    public int serverErrorCode;
    public String serverErrorMsg;
    public String logid;

    /**
     * Every field is public and assigned as passed; nothing is copied or checked.
     */
    public CoreNetResponse(T data, int httpCode, String httpMessage, String httpBody, int code, String message,
                           Throwable error, Map<String, String> headers, R request) {
        this.data = data;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.httpBody = httpBody;
        this.code = code;
        this.message = message;
        this.error = error;
        this.headers = headers;
        this.request = request;
    }

    /**
     * Only the server's error fields are set; the transport fields set in the constructor are
     * kept.
     */
    public void serverError(int errorCode, String errorMsg, String logid) {
        this.serverErrorCode = errorCode;
        this.serverErrorMsg = errorMsg;
        this.logid = logid;
    }
}

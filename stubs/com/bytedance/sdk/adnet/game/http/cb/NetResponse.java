/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the raw result of a
 * request. R is the builder that sent it.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.HashMap;
import java.util.Map;

public class NetResponse<T, R extends NetBuilder> {
    /** The body parsed as JSON, or null when it is not a JSON object or nothing came back. */
    public T data;
    public int httpCode;
    public String httpMessage;
    /** The body as text, as it came. */
    public String httpBody;
    /** 0 when a reply was read, -1 when the request failed before that. */
    public int code;
    /** The failure's text, empty when a reply was read. */
    public String message = "";
    public Throwable error;
    /** The reply's headers, the first value of each name. */
    public Map<String, String> headers = new HashMap<>();
}

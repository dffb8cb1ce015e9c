/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the logging hook. When it
 * is open, each request line goes to interceptorLog first and, unless taken there, to logcat.
 */
package com.bytedance.sdk.adnet.game.http.cb;

public interface LogCallback {
    String logTag();

    boolean isOpen();

    /**
     * @return true when the hook took the line, so the library does not print it
     */
    boolean interceptorLog(String log);
}

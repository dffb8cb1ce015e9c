/*
 * Reports the real-name page's events, each under the single event name in EVENT. Each call builds
 * a new map with one key/value pair through params(). Some calls then add window_type, and the
 * result call also adds code, before sending it through PageStater.
 */
package com.ss.union.game.sdk.core.realName.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * The real-name page's events, all under the page's one event name.
 */
public class RealNameLogEvent {
    private static final String EVENT = "ohayoo_sdk_realname";

    public static void reportShow(String window) {
        report("realname_show", window);
    }

    public static void closeRealNameWindow(int bundleType) {
        // Closing is reported as a click whose value is realname_close, tagged with the page type
        // that was open.
        Map<String, String> params = params("realname_click", "realname_close");
        params.put("window_type", String.valueOf(bundleType));
        PageStater.onEvent(EVENT, params);
    }

    public static void realNameAuthResult(boolean ok, int bundleType, int code) {
        // For example, a failed type-101 attempt with code 1003 sends realname_result=fail,
        // window_type=101 and code=1003.
        Map<String, String> params = params("realname_result", ok ? "success" : "fail");
        params.put("window_type", String.valueOf(bundleType));
        params.put("code", String.valueOf(code));
        PageStater.onEvent(EVENT, params);
    }

    /**
     * @param result "adult" or "minor"
     */
    public static void reportRealNameSuccess(String result) {
        report("realname_status", result);
    }

    public static void reportRealNameFail(String code) {
        report("realname_fail_code", code);
    }

    private static void report(String key, String value) {
        PageStater.onEvent(EVENT, params(key, value));
    }

    /**
     * A new mutable map on each call lets callers add extra keys without affecting other events.
     */
    private static Map<String, String> params(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}

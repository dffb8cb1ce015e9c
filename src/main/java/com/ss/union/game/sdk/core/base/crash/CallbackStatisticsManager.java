/*
 * Turns a throwable from a game callback into an error log line and an lg_callback_crash event
 * carrying the module, callback name, ecpm and stack trace.
 */
package com.ss.union.game.sdk.core.base.crash;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an exception that a game's callback threw, as an event; it never rethrows.
 */
public class CallbackStatisticsManager {

    public enum Module {
        INIT, AD
    }

    public static void sendEvent(Throwable e, String eventName, Module module, String ecpm) {
        LogUtils.log(Log.ERROR, "LG_Callback", eventName + " threw", e);
        // Anything thrown while building or sending the event, such as a null module failing at
        // name(), is caught and only logged, so the caller's catch block never throws.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("module", module.name());
            params.put("callback", eventName);
            params.put("ecpm", ecpm);
            params.put("crash_info", Log.getStackTraceString(e));
            PageStater.onEvent("lg_callback_crash", params);
        } catch (Throwable reportFailure) {
            LogUtils.log(Log.ERROR, "LG_Callback", "report failed", reportFailure);
        }
    }
}

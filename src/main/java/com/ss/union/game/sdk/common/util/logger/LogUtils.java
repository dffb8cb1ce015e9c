package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

/**
 * The SDK's debug log: every line goes to logcat under the SDK's tag, or the caller's.
 */
public class LogUtils {
    /** Debug lines are written only while this is on; errors always are. */
    public static boolean isDebug = true;
    public static String COMMON_TAG = "LGSDK";

    public static void log(String msg) {
        log(COMMON_TAG, msg);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void log(int priority, String tag, String msg, Throwable throwable) {
        // When isDebug is off, lines below WARN are dropped; WARN and ERROR always go out.
        if (!isDebug && priority < Log.WARN) {
            return;
        }
        if (throwable != null) {
            msg = msg + '\n' + Log.getStackTraceString(throwable);
        }
        // valueOf turns a null message into "null", because Log.println rejects null.
        Log.println(priority, tag, String.valueOf(msg));
    }
}

package com.welretia.sdk.log;

/**
 * The channel layer's static log calls, written to the platform log.
 */
public class Log {

    /**
     * These pass straight to android.util.Log with the same tag and message.
     */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

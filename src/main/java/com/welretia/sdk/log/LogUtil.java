package com.welretia.sdk.log;

/**
 * A logger for one part of the channel layer: each line carries its tag and the part's name.
 */
public class LogUtil {
    private final String tag;
    private final String name;

    private LogUtil(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public static LogUtil of(String tag, String name) {
        return new LogUtil(tag, name);
    }

    /**
     * Logs at info level through android.util.Log directly, unlike d and error, which go through
     * Log.
     */
    public void parameter(String msg) {
        android.util.Log.i(tag, name + ": " + msg);
    }

    public void d(String msg) {
        Log.d(tag, name + ": " + msg);
    }

    public void error(String msg) {
        Log.e(tag, name + ": " + msg);
    }
}

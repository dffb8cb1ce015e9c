/*
 * Wraps LogUtils so every line from the event module carries the LG_Event tag. The overloads
 * differ only in level (default, debug, error, info) and in whether a throwable is attached.
 */
package com.ss.union.game.sdk.core.base.event;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Log lines of the event module (store, header, device ids), under one tag.
 */
class EventLogger {
    private static final String TAG = "LG_Event";

    /**
     * Uses the level of LogUtils' two-argument form rather than an explicit one.
     */
    static void log(String msg) {
        LogUtils.log(TAG, msg);
    }

    static void log(String msg, Throwable throwable) {
        LogUtils.log(Log.DEBUG, TAG, msg, throwable);
    }

    static void logError(String msg, Throwable throwable) {
        LogUtils.log(Log.ERROR, TAG, msg, throwable);
    }

    static void logInfo(String msg) {
        LogUtils.log(Log.INFO, TAG, msg, null);
    }

    static void logInfoWithThrowable(String msg, Throwable throwable) {
        LogUtils.log(Log.INFO, TAG, msg, throwable);
    }
}

/*
 * Wraps LogUtils with fixed tags, one for init and one for automatic detection, so callers pass
 * only the message.
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Log channels of the core modules.
 */
public class LogCoreUtils {
    public static void logInit(String msg) {
        LogUtils.log("LG_Init", msg);
    }

    public static void logAutomaticDetection(String msg) {
        LogUtils.log("LG_AutomaticDetection", msg);
    }
}

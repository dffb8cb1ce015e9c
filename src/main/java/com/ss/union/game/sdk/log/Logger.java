package com.ss.union.game.sdk.log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * The account and feedback pages' log: lines go to the SDK's debug log.
 */
public class Logger {

    /**
     * log and d write the same line with no extra tag or level.
     */
    public static void log(String msg) {
        LogUtils.log(msg);
    }

    public static void d(String msg) {
        LogUtils.log(msg);
    }
}

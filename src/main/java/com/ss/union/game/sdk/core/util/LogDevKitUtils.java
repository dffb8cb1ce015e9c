package com.ss.union.game.sdk.core.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Dev-kit logs, one tag per module.
 */
public class LogDevKitUtils {
    private static final String TAG_PERMISSION = "LGDevKit_Permission";

    public static void logPermission(String msg) {
        LogUtils.log(TAG_PERMISSION, msg);
    }
}

/*
 * Writes the dev-kit log lines for each module through LogUtils, each under its own fixed tag.
 * This lets one module's output be filtered by tag.
 */
package com.ss.union.game.sdk.core.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Dev-kit logs, one tag per module.
 */
public class LogDevKitUtils {
    /**
     * Each tag has its own wrapper method, so callers never pass a tag themselves.
     */
    private static final String TAG_PERMISSION = "LGDevKit_Permission";
    private static final String TAG_BROWSER = "LGDevKit_Browser";
    private static final String TAG_UPGRADE = "LGDevKit_Upgrade";
    private static final String TAG_PERSONAL_PROTECTION = "LGDevKit_PersonalProtection";

    public static void logPermission(String msg) {
        LogUtils.log(TAG_PERMISSION, msg);
    }

    public static void logBrowser(String msg) {
        LogUtils.log(TAG_BROWSER, msg);
    }

    public static void logUpgrade(String msg) {
        LogUtils.log(TAG_UPGRADE, msg);
    }

    public static void logPersonalProtection(String msg) {
        LogUtils.log(TAG_PERSONAL_PROTECTION, msg);
    }
}

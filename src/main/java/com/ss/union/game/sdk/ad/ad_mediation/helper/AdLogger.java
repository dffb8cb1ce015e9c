/*
 * Sends ad mediation log messages through the shared logger under one fixed tag.
 */
package com.ss.union.game.sdk.ad.ad_mediation.helper;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class AdLogger {
    public static void log(String message) {
        LogUtils.log("Ad_Mediation 广告", message);
    }
}

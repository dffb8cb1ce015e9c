package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.ad.LGAdManager;

/**
 * The ad component as the core sees it.
 */
public class TTAdComponent {

    /**
     * The version the ad SDK reports.
     */
    public static String getSDKVersion() {
        // Asked of the ad SDK on each call; nothing is cached here.
        return LGAdManager.getMediationAdService().getSDKVersion();
    }
}

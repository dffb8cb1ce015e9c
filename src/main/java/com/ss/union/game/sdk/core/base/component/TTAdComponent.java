package com.ss.union.game.sdk.core.base.component;

/**
 * The ad component as the core sees it.
 */
public class TTAdComponent {

    /**
     * The version the ad SDK reports.
     */
    public static String getSDKVersion() {
        // the ad service's version joins here when the ad module lands
        return "";
    }
}

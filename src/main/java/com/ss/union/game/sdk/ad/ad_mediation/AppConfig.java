package com.ss.union.game.sdk.ad.ad_mediation;

/**
 * The ad module's settings, set when it starts.
 */
public class AppConfig {
    /**
     * 广告平台的应用id
     */
    public static String appId;
}

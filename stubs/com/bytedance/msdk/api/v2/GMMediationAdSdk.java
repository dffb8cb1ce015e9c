/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: its start
 * and settings. It keeps what it is given and serves no real ads.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {
    /** The version this stand-in reports. */
    public static final String SDK_VERSION = "1.0.0-stand-in";

    private static GMAdConfig config;
    private static String publisherDid;

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
    }

    /** Takes the new network option (the custom data) into the config in force. */
    public static void updatePangleConfig(GMAdConfig adConfig) {
        if (config == null) {
            config = adConfig;
        } else {
            config.pangleOption = adConfig.pangleOption;
        }
    }

    public static void setPulisherDid(String did) {
        publisherDid = did;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}

/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: its start
 * and settings, which no stand-in ad depends on. It serves no real ads.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {
    /** The version this stand-in reports. */
    public static final String SDK_VERSION = "1.0.0-stand-in";

    /**
     * Empty here, while the real SDK starts on this call.
     */
    public static void initialize(Context context, GMAdConfig adConfig) {
    }

    public static void updatePangleConfig(GMAdConfig adConfig) {
    }

    public static void setPulisherDid(String did) {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}

/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: the ad unit a
 * splash load falls back to. It serves no real ads.
 */
package com.bytedance.msdk.api.v2;

public abstract class GMNetworkRequestInfo {
    public abstract String getAdNetworkSlotId();

    public abstract String getAppId();
}

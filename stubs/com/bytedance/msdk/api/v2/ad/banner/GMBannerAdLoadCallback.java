/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: what a
 * banner load answers. It serves no real ads.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdFailedToLoad(AdError adError);

    void onAdLoaded();
}

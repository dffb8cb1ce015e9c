/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: what an
 * interstitial load answers. It serves no real ads.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullLoadFail(AdError adError);

    void onInterstitialFullAdLoad();

    void onInterstitialFullCached();
}

/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: what a
 * splash load answers. It serves no real ads.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdLoadCallback {
    void onSplashAdLoadFail(AdError adError);

    void onSplashAdLoadSuccess();

    void onAdLoadTimeout();
}

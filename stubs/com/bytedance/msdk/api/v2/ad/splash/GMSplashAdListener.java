/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: what a shown
 * splash reports. It serves no real ads.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdListener {
    void onAdSkip();

    void onAdDismiss();

    void onAdShow();

    void onAdClicked();

    void onAdShowFail(AdError adError);
}

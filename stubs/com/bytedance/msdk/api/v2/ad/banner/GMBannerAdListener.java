/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: what a shown
 * banner reports. It serves no real ads.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdListener {
    void onAdShow();

    void onAdShowFail(AdError adError);

    void onAdClicked();

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();
}

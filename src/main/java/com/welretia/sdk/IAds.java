package com.welretia.sdk;

/**
 * The channel's ads plugin.
 */
public interface IAds {
    /**
     * The listener hears the load and completion of this one ad.
     */
    void rewardedVideoAd(IAdsListener iAdsListener);

    void bannerAd();

    void interstitialAd();
}

/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: an
 * interstitial. It serves no real ads: a loaded one shows as a plain full-screen view.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends StandInAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        load(adUnitId, callback::onInterstitialFullLoadFail, () -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener adListener) {
        listener = adListener;
    }

    public void showAd(Activity activity) {
        boolean shown = show(activity, () -> {
            listener.onVideoComplete();
            listener.onInterstitialFullClosed();
        });
        if (shown) {
            listener.onInterstitialFullShow();
        } else {
            listener.onInterstitialFullShowFail(notReady());
        }
    }
}

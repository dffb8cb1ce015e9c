/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: a splash. It
 * serves no real ads: a loaded one fills the container it is shown in with a plain view, and a tap
 * dismisses it. An unknown ad unit falls back to the network request's slot.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends StandInAd {
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo requestInfo, GMSplashAdLoadCallback callback) {
        String unitId = isKnown(adUnitId) || requestInfo == null ? adUnitId : requestInfo.getAdNetworkSlotId();
        load(unitId, callback::onSplashAdLoadFail, callback::onSplashAdLoadSuccess);
    }

    public void setAdSplashListener(GMSplashAdListener adListener) {
        listener = adListener;
    }

    public void showAd(ViewGroup container) {
        if (show(container, () -> listener.onAdDismiss())) {
            listener.onAdShow();
        } else {
            listener.onAdShowFail(notReady());
        }
    }
}

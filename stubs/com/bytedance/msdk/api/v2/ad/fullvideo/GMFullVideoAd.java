/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: a full-screen
 * video. It serves no real ads: a loaded one shows as a plain full-screen view.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.Map;

public class GMFullVideoAd extends StandInAd {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotFullVideo adSlot, final GMFullVideoAdLoadCallback callback) {
        load(adUnitId, callback::onFullVideoLoadFail, () -> {
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        });
    }

    public void setFullVideoAdListener(GMFullVideoAdListener adListener) {
        listener = adListener;
    }

    public void showFullAd(Activity activity) {
        showFullAd(activity, null);
    }

    public void showFullAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {
        boolean shown = show(activity, () -> {
            listener.onVideoComplete();
            listener.onFullVideoAdClosed();
        });
        if (shown) {
            listener.onFullVideoAdShow();
        } else {
            listener.onFullVideoAdShowFail(notReady());
        }
    }
}

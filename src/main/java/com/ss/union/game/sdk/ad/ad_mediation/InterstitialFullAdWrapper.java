package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.helper.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.callback.InterstitialFullAdCallbackStatistics;

/**
 * The interstitial the game gets: the loaded ad with its slot id, whose interaction callback is
 * guarded so that what the game's callback throws is reported, not passed back into the ad code.
 */
class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {
    private final String codeID;
    private final LGMediationAdInterstitialFullAd ad;

    InterstitialFullAdWrapper(String codeID, LGMediationAdInterstitialFullAd ad) {
        this.codeID = codeID;
        this.ad = ad;
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        // Each call wraps the game's callback in a new statistics guard that is bound to the inner
        // ad.
        ad.setInteractionCallback(new InterstitialFullAdCallbackStatistics(ad).wrap(callback));
    }

    @Override
    public void showInterstitialFullAd(Activity activity) {
        // codeID is used only in this log line, to tell which slot is being shown.
        AdLogger.log("showInterstitialFullAd() codeID:" + codeID);
        ad.showInterstitialFullAd(activity);
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public String getPreEcpm() {
        return ad.getPreEcpm();
    }
}

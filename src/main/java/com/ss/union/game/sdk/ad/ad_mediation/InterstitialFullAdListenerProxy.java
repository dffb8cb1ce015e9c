/*
 * Sits between the mediation service and a caller's interstitial listener: errors pass through
 * unchanged, while the raw loaded ad is swapped for a wrapper carrying the request's code ID. The
 * wrapper is built on whichever of the load or cached callbacks arrives first and is reused
 * afterwards, so both callbacks give the caller the same object. A null listener turns every
 * callback into a no-op.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/**
 * 插屏全屏式广告
 */
public class InterstitialFullAdListenerProxy implements LGMediationAdService.MediationInterstitialFullAdListener {
    private LGMediationAdService.MediationInterstitialFullAdListener listener;
    private InterstitialFullAdWrapper cachedAd;
    private LGMediationAdInterstitialFullAdDTO adDto;

    InterstitialFullAdListenerProxy(LGMediationAdInterstitialFullAdDTO adDto, LGMediationAdService.MediationInterstitialFullAdListener listener) {
        this.listener = listener;
        this.adDto = adDto;
    }

    @Override
    public void onError(int code, String message) {
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
        if (listener == null) {
            return;
        }
        // Only the first ad seen is wrapped, so a later callback with a different ad object still
        // receives the first wrapper.
        if (cachedAd == null) {
            cachedAd = new InterstitialFullAdWrapper(adDto.codeID, ad);
        }
        listener.onInterstitialFullAdLoad(cachedAd);
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
        if (listener == null) {
            return;
        }
        if (cachedAd == null) {
            cachedAd = new InterstitialFullAdWrapper(adDto.codeID, ad);
        }
        listener.onInterstitialFullCached(cachedAd);
    }
}

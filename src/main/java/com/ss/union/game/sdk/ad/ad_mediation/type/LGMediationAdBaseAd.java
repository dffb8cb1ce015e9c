package com.ss.union.game.sdk.ad.ad_mediation.type;

/**
 * What every loaded ad tells: its pre-estimated eCPM.
 */
public interface LGMediationAdBaseAd {

    /**
     * 预估eCPM，没有广告时为""
     */
    String getPreEcpm();
}

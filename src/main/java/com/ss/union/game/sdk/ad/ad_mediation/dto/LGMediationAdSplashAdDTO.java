/*
 * Splash request settings: shared fields plus preload, timeout, button type and fallback slot id.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * 开屏广告请求参数
 */
public class LGMediationAdSplashAdDTO extends UnifyBaseConfigAdDTO {
    public boolean preLoad;
    public int timeOut;
    public int splashButtonType;
    /**
     * 兜底广告位id
     */
    public String defaultAdRitId;
}

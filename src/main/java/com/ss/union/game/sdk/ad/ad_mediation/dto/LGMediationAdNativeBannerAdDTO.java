/*
 * Banner request settings: the shared fields plus one public flag.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * banner广告请求参数；expectedImageSize 即 banner 的尺寸(px)
 */
public class LGMediationAdNativeBannerAdDTO extends UnifyBaseConfigAdDTO {
    public boolean allowShowCloseBtn;
}

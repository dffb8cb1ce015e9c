package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * 全屏视频广告请求参数
 */
public class LGMediationAdFullScreenVideoAdDTO extends UnifyBaseConfigAdDTO {
}

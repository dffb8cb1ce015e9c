/*
 * Rewarded video request settings: shared fields plus reward and media-extra values.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * 激励视频广告请求参数
 */
public class LGMediationAdRewardVideoAdDTO extends UnifyBaseConfigAdDTO {
    public String rewardName;
    public int rewardAmount;
    public String mediaExtraKey;
    public String mediaExtra;
}

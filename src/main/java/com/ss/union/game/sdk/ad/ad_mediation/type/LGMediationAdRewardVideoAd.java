package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

/**
 * A rewarded video ad. The caller sets the callback, checks isReady, shows the ad and calls destroy
 * when done.
 */
public interface LGMediationAdRewardVideoAd extends LGMediationAdBaseAd {

    void setInteractionCallback(InteractionCallback callback);

    /**
     * Check before showing. Set the callback first, and call destroy when done.
     */
    boolean isReady();

    void destroy();

    void showRewardVideoAd(Activity activity);

    /**
     * Same as the single-argument show, but also passes the scene as the library's enum and as a
     * custom string.
     */
    void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customizeRitScenes);

    /**
     * 激励视频的交互回调接口，都在主线程回调
     */
    interface InteractionCallback {

        void onRewardedAdShow();

        void onRewardedAdShowFail(int code, String msg);

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        /**
         * @param rewardName 奖励名称，不为null
         */
        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}

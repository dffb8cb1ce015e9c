/*
 * Declares a full-screen interstitial ad contract: set an interaction callback, show the ad on an
 * activity, ask whether it is ready, and destroy it. getPreEcpm is inherited from
 * LGMediationAdBaseAd. The nested InteractionCallback lists the show, show-failure, click, close
 * and video events.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdInterstitialFullAd extends LGMediationAdBaseAd {

    /**
     * 设置全屏视频的交互回调接口
     */
    void setInteractionCallback(InteractionCallback callback);

    /**
     * 展示全屏视频广告
     */
    void showInterstitialFullAd(Activity activity);

    /**
     * 销毁广告资源
     */
    void destroy();

    /**
     * 是否准备好了
     */
    boolean isReady();

    /**
     * 全屏视频的交互回调接口
     */
    interface InteractionCallback {

        /**
         * 视频广告展示
         */
        void onInterstitialFullShow();


        /**
         * 视频展示失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onInterstitialFullShowFail(int code, String msg);


        /**
         * 广告被点击
         */
        void onInterstitialFullClick();

        /**
         * 视频广告关闭
         */
        void onInterstitialFullClosed();


        /**
         * 视频播放完毕
         */
        void onVideoComplete();

        /**
         * 视频播放失败
         */
        void onVideoError();

        /**
         * 跳过视频播放
         */
        void onSkippedVideo();
    }
}

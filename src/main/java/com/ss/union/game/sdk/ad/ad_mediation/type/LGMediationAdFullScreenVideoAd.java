package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

/**
 * A full-screen video ad. The caller sets the callback, checks isReady, shows the ad and calls
 * destroy when done.
 */
public interface LGMediationAdFullScreenVideoAd extends LGMediationAdBaseAd {

    void setInteractionCallback(InteractionCallback callback);

    /**
     * Check before showing. Set the callback first, and call destroy when done.
     */
    boolean isReady();

    void destroy();

    void showFullScreenVideoAd(Activity activity);

    /**
     * Same as the single-argument show, but also passes the scene as the library's enum and as a
     * custom string.
     */
    void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customizeRitScenes);

    /**
     * 全屏视频的交互回调接口，都在主线程回调
     */
    interface InteractionCallback {

        void onFullVideoAdShow();

        void onFullVideoAdShowFail(int code, String msg);

        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}

/*
 * Declares the ad operations the game calls, and the listeners through which each ad kind reports
 * its load result.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * 聚合广告服务。A bad request gets onError(-203, "参数错误") at once; every other answer comes on
 * the main thread.
 */
public interface LGMediationAdService {

    /**
     * Takes the game's personalised-ads choice. personalizedAdsStatus reports the current state.
     */
    void configPersonalAdsSwitchIsOn(boolean isOn);

    void blockPersonalizedAds(boolean isBlock);

    /**
     * @return "1" 开启, "0" 关闭, "-1" 未选择过
     */
    String personalizedAdsStatus();

    void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO interstitialFullAdDTO, MediationInterstitialFullAdListener listener);

    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO fullScreenVideoAdDTO, MediationFullScreenVideoAdListener listener);

    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO rewardVideoAdDTO, MediationRewardVideoAdListener listener);

    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO bannerAdNativeDTO, MediationBannerAdListener listener);

    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO splashAdDTO, MediationSplashAdListener listener);

    String getSDKVersion();

    /**
     * The load callbacks hand over the ad object. Only the interstitial, full-screen and reward
     * kinds have a separate cached callback.
     */
    interface MediationInterstitialFullAdListener {
        void onError(int code, String message);

        void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad);

        void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad);
    }

    interface MediationFullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);
    }

    interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    /**
     * A banner reports only an error or a loaded ad, with no cached step.
     */
    interface MediationBannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(LGMediationAdBannerAd ad);
    }

    interface MediationSplashAdListener {
        void onError(int code, String message);

        /**
         * A splash load can end in a timeout, which is reported apart from onError.
         */
        void onTimeout();

        void onSplashAdLoad(LGMediationAdSplashAd ad);
    }
}

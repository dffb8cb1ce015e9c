/*
 * Passes each call on to the single LGMediationAdServiceImpl. On the way it wraps the game's
 * listeners, and for some ad kinds also the ads and their interaction callbacks, in statistics
 * wrappers. The interstitial, reward and splash loads are wrapped. Full-screen and banner loads
 * and the personalised-ads calls go through unchanged. For reward and splash, every loaded ad is
 * handed to the game inside a Guarded class, so that the game's interaction callback is wrapped
 * when it is set.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.callback.InterstitialFullAdListenerStatistics;
import com.ss.union.game.sdk.ad.callback.RewardVideoCallbackStatistics;
import com.ss.union.game.sdk.ad.callback.RewardVideoListenerStatistics;
import com.ss.union.game.sdk.ad.callback.SplashCallbackStatistics;
import com.ss.union.game.sdk.ad.callback.SplashListenerStatistics;

/**
 * The ad service the game gets: LGMediationAdServiceImpl with the game's load listeners and the
 * loaded ads' interaction callbacks guarded, where the ad kind has a guard, so that what the game's
 * code throws is reported and does not escape into the ad code.
 */
public class LGMediationAdServiceProxy implements LGMediationAdService {
    /**
     * The implementation's shared instance, so every proxy drives the same service state.
     */
    private final LGMediationAdService service = LGMediationAdServiceImpl.getInstance();

    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        service.configPersonalAdsSwitchIsOn(isOn);
    }

    @Override
    public void blockPersonalizedAds(boolean isBlock) {
        service.blockPersonalizedAds(isBlock);
    }

    @Override
    public String personalizedAdsStatus() {
        return service.personalizedAdsStatus();
    }

    @Override
    public void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO interstitialFullAdDTO, MediationInterstitialFullAdListener listener) {
        // The game's listener is wrapped for statistics first, then again in
        // InterstitialFullAdListenerProxy together with the request.
        service.loadInterstitialFullAd(activity, interstitialFullAdDTO,
                new InterstitialFullAdListenerProxy(interstitialFullAdDTO, new InterstitialFullAdListenerStatistics().wrap(listener)));
    }

    @Override
    public void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO fullScreenVideoAdDTO, MediationFullScreenVideoAdListener listener) {
        // Passed through unwrapped: this listener's exceptions reach the service's own code.
        service.loadFullScreenVideoAd(activity, fullScreenVideoAdDTO, listener);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO rewardVideoAdDTO, MediationRewardVideoAdListener listener) {
        // Wrapped once per load, and then used for all three answers of this request.
        final MediationRewardVideoAdListener guarded = new RewardVideoListenerStatistics().wrap(listener);
        service.loadRewardVideoAd(activity, rewardVideoAdDTO, new MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                guarded.onError(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                // Each callback builds a new guard, so the ad from onRewardVideoAdLoad and the ad
                // from onRewardVideoCached are different objects around the same ad.
                guarded.onRewardVideoAdLoad(new GuardedRewardVideoAd(ad));
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
                guarded.onRewardVideoCached(new GuardedRewardVideoAd(ad));
            }
        });
    }

    @Override
    public void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO bannerAdNativeDTO, MediationBannerAdListener listener) {
        // Banner loads are passed on as they are, with no listener or ad guard.
        service.loadBannerAd(activity, bannerAdNativeDTO, listener);
    }

    @Override
    public void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO splashAdDTO, MediationSplashAdListener listener) {
        // Wrapped once per load, like the reward listener above.
        final MediationSplashAdListener guarded = new SplashListenerStatistics().wrap(listener);
        service.loadSplashAd(activity, splashAdDTO, new MediationSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                guarded.onError(code, message);
            }

            @Override
            public void onTimeout() {
                guarded.onTimeout();
            }

            @Override
            public void onSplashAdLoad(LGMediationAdSplashAd ad) {
                // Timeouts and errors carry no ad, so only a loaded ad gets a guard.
                guarded.onSplashAdLoad(new GuardedSplashAd(ad));
            }
        });
    }

    @Override
    public String getSDKVersion() {
        return service.getSDKVersion();
    }

    /**
     * Changes only setInteractionCallback. Every other method is passed straight to the wrapped
     * ad.
     */
    private static class GuardedRewardVideoAd implements LGMediationAdRewardVideoAd {
        private final LGMediationAdRewardVideoAd ad;

        GuardedRewardVideoAd(LGMediationAdRewardVideoAd ad) {
            this.ad = ad;
        }

        @Override
        public void setInteractionCallback(InteractionCallback callback) {
            // The statistics wrapper gets the inner ad, not this guard, along with the game's
            // callback.
            ad.setInteractionCallback(new RewardVideoCallbackStatistics(ad).wrap(callback));
        }

        @Override
        public boolean isReady() {
            return ad.isReady();
        }

        @Override
        public void destroy() {
            ad.destroy();
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            ad.showRewardVideoAd(activity);
        }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customizeRitScenes) {
            ad.showRewardVideoAd(activity, ritScenes, customizeRitScenes);
        }

        @Override
        public String getPreEcpm() {
            return ad.getPreEcpm();
        }
    }

    /**
     * Changes only setInteractionCallback. Showing, destroying and getPreEcpm go straight to the
     * wrapped ad.
     */
    private static class GuardedSplashAd implements LGMediationAdSplashAd {
        private final LGMediationAdSplashAd ad;

        GuardedSplashAd(LGMediationAdSplashAd ad) {
            this.ad = ad;
        }

        @Override
        public void showAd(Activity activity) {
            ad.showAd(activity);
        }

        @Override
        public void setInteractionCallback(InteractionCallback callback) {
            // The game's splash callback is wrapped with the inner ad, in the same way as the
            // reward guard's callback.
            ad.setInteractionCallback(new SplashCallbackStatistics(ad).wrap(callback));
        }

        @Override
        public void destroy() {
            ad.destroy();
        }

        @Override
        public String getPreEcpm() {
            return ad.getPreEcpm();
        }
    }
}

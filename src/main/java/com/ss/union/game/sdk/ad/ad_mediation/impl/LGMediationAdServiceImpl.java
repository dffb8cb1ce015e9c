/*
 * Configures the mediation ad SDK once and loads each ad format through it. getInstance lazily
 * builds the single instance, whose constructor reads AdConfigManager settings, sets
 * AppConfig.appId and initializes GMMediationAdSdk. Every load method therefore runs after that
 * initialization. Each load turns the caller's DTO into an SDK slot with AdSlotFactory and reports
 * -203 at once when no slot comes back. Otherwise it creates the SDK ad object for the DTO's
 * codeID and starts loading. SDK results are re-posted to the main thread and passed to the
 * caller's listener, with loaded ads wrapped in this package's wrapper types.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.union.game.sdk.ad.ad_mediation.AppConfig;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.helper.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.helper.AdSlotFactory;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * 穿山甲广告管理对接实现类
 * <p>
 * 广告类型常量：<br>
 * {@link LGMediationAdServiceImpl#AD_TYPE_FULL} 插全屏<br>
 * {@link LGMediationAdServiceImpl#AD_TYPE_REWARD} 激励视频<br>
 */

public class LGMediationAdServiceImpl implements LGMediationAdService {

    private static final String TAG = "LGUnifyAdManagerImpl";
    /**
     * volatile is what makes the double-checked locking in getInstance sound. Without it, another
     * thread could see a non-null reference to an instance whose constructor has not finished.
     */
    private volatile static LGMediationAdServiceImpl instance;

    static final String AD_TYPE_FULL = "union_full";//插全屏广告类型
    static final String AD_TYPE_REWARD = "union_reward";//激励视频广告类型

    /**
     * Starts the ad module: its config from resources, the ad platform's app id and the mediation
     * SDK. The init flow's PluginInitStep gets here first, unless the game uses LGAdManager before.
     */
    private LGMediationAdServiceImpl() {
        AdConfigManager.init();
        // Must be set before initialize uses it. The splash request info also reads it later, when
        // the SDK asks for an app id.
        AppConfig.appId = AppIdManager.lgAppID();
        // These Pangle settings are read from AdConfigManager once, here. The personalization
        // methods below push updated data afterward through setPangleCustomData.
        GMPangleOption pangleOption = new GMPangleOption.Builder()
                .setIsPaid(AdConfigManager.isPaid())
                .setKeywords(AdConfigManager.getKeywords())
                .setData(AdConfigManager.getAdData())
                .setAllowShowNotify(AdConfigManager.isAllowShowNotify())
                .setAllowShowPageWhenScreenLock(AdConfigManager.isAllowShowPageWhenScreenLock())
                .setIsUseTextureView(AdConfigManager.isUseTextureView())
                .setDirectDownloadNetworkType(AdConfigManager.getDirectDownloadNetworkTypes())
                .build();
        GMMediationAdSdk.initialize(GlobalApplicationUtils.getContext(), new GMAdConfig.Builder()
                .setAppId(AppConfig.appId)
                .setAppName(ConfigManager.AppConfig.appName())
                .setPangleOption(pangleOption)
                .build());
        // Runs after initialize and hands the analytics device id to AdConfigManager.
        AdConfigManager.updatePublisherDid(AppLogManager.getInstance().getDid());
    }

    public static LGMediationAdServiceImpl getInstance() {
        // The first null check skips the lock once the instance exists. The second, inside the
        // lock, stops two threads that both saw null from constructing twice, which would
        // initialize the SDK twice.
        if (instance == null) {
            synchronized (LGMediationAdServiceImpl.class) {
                if (instance == null) {
                    instance = new LGMediationAdServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 个性化广告开关是否开启
     *
     * @param isOn true开启个性化广告开关，false关闭个性化广告开关
     */
    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        // Stores "1" for on and "0" for off. It then passes getAdData(), read after that write, to
        // setPangleCustomData.
        AdConfigManager.setPersonalAdsType(isOn ? "1" : "0");
        AdConfigManager.setPangleCustomData(AdConfigManager.getAdData());
    }

    @Override
    public void blockPersonalizedAds(boolean isBlock) {
        // The mapping is inverted relative to configPersonalAdsSwitchIsOn.
        // blockPersonalizedAds(true) stores the same "0" as configPersonalAdsSwitchIsOn(false),
        // and whichever method runs last decides the value.
        AdConfigManager.setPersonalAdsType(isBlock ? "0" : "1");
        AdConfigManager.setPangleCustomData(AdConfigManager.getAdData());
    }

    @Override
    public String personalizedAdsStatus() {
        // Returns the stored "1"/"0" string as set by either switch method, "-1" before any choice.
        return AdConfigManager.getPersonalAdsType();
    }

    /**
     * 加载插全屏
     * <p>
     * 提示：服务来源为穿山甲平台
     *
     * @param activity                 上下文
     * @param interstitialFullAdDTO    请求广告的实体
     * @param interstitialFullListener 请求广告的回调
     */
    @Override
    public void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO interstitialFullAdDTO, MediationInterstitialFullAdListener interstitialFullListener) {
        // Loads an interstitial-full ad. Only the null-slot error is reported synchronously on the
        // caller's thread; every SDK outcome is posted to the main thread.
        AdLogger.log("loadInterstitialFullAd() Start");
        //创建广告加载参数
        GMAdSlotInterstitialFull adSlot = AdSlotFactory.createInterstitialFullSlot(interstitialFullAdDTO);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            // -203 with a parameter-error message marks a DTO that AdSlotFactory could not turn
            // into a slot. No SDK object is created in that case.
            interstitialFullListener.onError(-203, "参数错误");
            return;
        }

        // The DTO's codeID is the ad unit id the SDK object is created with.
        String rit = interstitialFullAdDTO.codeID;
        //创建插全屏广告对象
        final GMInterstitialFullAd interstitialFullAd = new GMInterstitialFullAd(activity, rit);

        //加载插全屏广告
        interstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(final AdError error) {
                int errCode = error.code;
                // The code and message are copied before posting. A null or empty SDK message
                // becomes "", so the listener never receives null as the message.
                String errMsg = TextUtils.isEmpty(error.message) ? "" : error.message;
                AdLogger.log("onInterstitialFullLoadFail() fail " + error.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialFullListener.onError(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onInterstitialFullAdLoad() {
                AdLogger.log("onInterstitialFullAdLoad() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The load and cached callbacks each build a new InterstitialFullAdWrapper
                        // around the same SDK object. The caller therefore gets two distinct
                        // wrapper instances for one ad.
                        interstitialFullListener.onInterstitialFullAdLoad(new InterstitialFullAdWrapper(interstitialFullAd));
                    }
                });
            }

            @Override
            public void onInterstitialFullCached() {
                AdLogger.log("onInterstitialFullCached() Cached");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialFullListener.onInterstitialFullCached(new InterstitialFullAdWrapper(interstitialFullAd));
                    }
                });
            }
        });
    }

    /**
     * 加载全屏视频
     * <p>
     * 提示：服务来源为穿山甲平台
     *
     * @param activity             上下文
     * @param fullScreenVideoAdDTO 请求广告的实体
     * @param listener             请求广告的回调
     */
    @Override
    public void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO fullScreenVideoAdDTO, MediationFullScreenVideoAdListener listener) {
        // Same flow as the interstitial load: a slot from AdSlotFactory, -203 when there is none,
        // then an SDK load whose results are posted to the main thread.
        AdLogger.log("loadFullScreenVideoAd() Start");
        //创建广告加载参数
        GMAdSlotFullVideo adSlot = AdSlotFactory.createFullVideoSlot(fullScreenVideoAdDTO);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        String rit = fullScreenVideoAdDTO.codeID;
        //创建全屏视频对象
        final GMFullVideoAd fullVideoAd = new GMFullVideoAd(activity, rit);

        //加载全屏视频广告
        fullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(final AdError error) {
                int errCode = error.code;
                String errMsg = TextUtils.isEmpty(error.message) ? "" : error.message;
                AdLogger.log("loadFullScreenVideoAd() fail " + error.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onFullVideoAdLoad() {
                AdLogger.log("loadFullScreenVideoAd() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // As with interstitials, the load and cached callbacks each wrap
                        // fullVideoAd in a fresh FullScreenVideoAdWrapper.
                        listener.onFullVideoAdLoad(new FullScreenVideoAdWrapper(fullVideoAd));
                    }
                });
            }

            @Override
            public void onFullVideoCached() {
                AdLogger.log("loadFullScreenVideoAd() Cached");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullVideoCached(new FullScreenVideoAdWrapper(fullVideoAd));
                    }
                });
            }
        });
    }

    /**
     * 加载激励视频
     * <p>
     * 提示：服务来源为穿山甲平台
     *
     * @param activity         上下文
     * @param rewardVideoAdDTO 请求广告的实体
     * @param listener         请求广告的回调
     */
    @Override
    public void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO rewardVideoAdDTO, MediationRewardVideoAdListener listener) {
        // Same slot, error and main-thread flow as the other loads, but a single wrapper is shared
        // by both success callbacks.
        AdLogger.log("loadRewardVideoAd() Start");
        //创建广告加载参数
        GMAdSlotRewardVideo adSlot = AdSlotFactory.createRewardVideoSlot(rewardVideoAdDTO);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        String rit = rewardVideoAdDTO.codeID;
        //创建激励视频对象
        final GMRewardAd rewardAd = new GMRewardAd(activity, rit);
        // Created once before loading, so onRewardVideoAdLoad and onRewardVideoCached hand the
        // listener the same wrapper instance.
        final LGMediationAdRewardVideoAd rewardVideoAd = new RewardVideoAdWrapper(rewardAd);
        //加载激励视频广告
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(final AdError error) {
                int errCode = error.code;
                // An empty or null message is normalized to "", as in the other load failures.
                String errMsg = TextUtils.isEmpty(error.message) ? "" : error.message;
                AdLogger.log("loadRewardVideoAd() fail " + error.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad() {
                AdLogger.log("loadRewardVideoAd() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoAdLoad(rewardVideoAd);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                AdLogger.log("loadRewardVideoAd() Cached");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached(rewardVideoAd);
                    }
                });
            }
        });
    }

    /**
     * 加载banner广告
     * <p>
     * 提示：服务来源为穿山甲平台
     *
     * @param activity         上下文
     * @param bannerAdNativeDTO 请求广告的实体
     * @param listener         请求广告的回调
     */
    @Override
    public void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO bannerAdNativeDTO, MediationBannerAdListener listener) {
        // Banner loads have a single success callback. The DTO travels on to the wrapper, which
        // later sizes the container from expectedImageSize.
        AdLogger.log("loadBannerAd() Start");
        //创建广告加载参数
        GMAdSlotBanner adSlot = AdSlotFactory.createBannerSlot(bannerAdNativeDTO);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        //创建banner广告对象
        final GMBannerAd bannerAd = new GMBannerAd(activity, bannerAdNativeDTO.codeID);
        //加载BANNER广告
        bannerAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(final AdError error) {
                int errCode = error.code;
                String errMsg = TextUtils.isEmpty(error.message) ? "" : error.message;
                AdLogger.log("loadBannerAd() fail " + error.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                AdLogger.log("loadBannerAd() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The wrapper keeps the same bannerAdNativeDTO that built the slot, so the
                        // on-screen container matches the requested image size.
                        listener.onBannerAdLoad(new BannerAdWrapper(bannerAd, bannerAdNativeDTO));
                    }
                });
            }
        });
    }

    /**
     * 加载splash开屏广告
     * <p>
     * 提示：服务来源为穿山甲平台
     *
     * @param activity         上下文
     * @param splashAdDTO     请求广告的实体
     * @param splashAdListener 请求广告的回调
     */
    @Override
    public void loadSplashAd(final Activity activity, final LGMediationAdSplashAdDTO splashAdDTO, final MediationSplashAdListener splashAdListener) {
        // Splash loads add network request info and a separate timeout callback to the common
        // flow.
        AdLogger.log("loadSplashAd() Start");
        final GMAdSlotSplash adSlot = AdSlotFactory.createSplashSlot(splashAdDTO);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            splashAdListener.onError(-203, "参数错误");
            return;
        }

        //创建开屏广告对象
        final GMSplashAd splashAd = new GMSplashAd(activity, splashAdDTO.codeID);
        //加载开屏广告
        splashAd.loadAd(adSlot, new GMNetworkRequestInfo() {
            @Override
            public String getAdNetworkSlotId() {
                return splashAdDTO.defaultAdRitId;
            }

            @Override
            public String getAppId() {
                return AppConfig.appId;
            }
        }, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(final AdError adError) {
                int errCode = adError.code;
                String errMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                AdLogger.log("loadSplashAd() fail " + adError.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        splashAdListener.onError(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onSplashAdLoadSuccess() {
                AdLogger.log("loadSplashAd() load success");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful load hands the listener a SplashAdImpl around the loaded
                        // SDK object.
                        splashAdListener.onSplashAdLoad(new SplashAdImpl(splashAd));
                    }
                });
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout is reported through onTimeout, not onError, so a listener must handle
                // both to learn that a load has ended without an ad.
                AdLogger.log("loadSplashAd() timeout");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        splashAdListener.onTimeout();
                    }
                });
            }
        });
    }

    /**
     * 获得广告SDK版本
     *
     * @return 广告SDK版本号
     */
    @Override
    public String getSDKVersion() {
        // Reports the mediation SDK's version string as GMMediationAdSdk returns it.
        return GMMediationAdSdk.getSdkVersion();
    }
}

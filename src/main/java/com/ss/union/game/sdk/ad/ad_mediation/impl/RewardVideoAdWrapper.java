/*
 * Adapts a mediated rewarded video ad to LGMediationAdRewardVideoAd. Both show overloads move onto
 * the main looper first, bind a new listener that holds the current interaction callback, and then
 * show the ad; the scene overload also adds scene extras. Every listener event, including reward
 * verification, is logged and posted through MainThreadExecutor to the matching callback method,
 * or only logged if no callback was bound. isReady and destroy pass straight through, and
 * getPreEcpm does too unless the ad is null.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.helper.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {
    /**
     * Must be non-null for isReady, destroy and both show methods, which use it without a check;
     * only getPreEcpm handles null.
     */
    private GMRewardAd rewardAd;
    /**
     * Copied into the listener when a show binds it, so replacing it mid-show affects only the
     * next show.
     */
    private InteractionCallback interactionCallback;

    RewardVideoAdWrapper(GMRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public boolean isReady() {
        return rewardAd.isReady();
    }

    @Override
    public void destroy() {
        rewardAd.destroy();
    }

    @Override
    public void showRewardVideoAd(final Activity activity) {
        // Off the main thread the call posts itself and returns. The re-run passes this check, so
        // there is one hop at most, and the show happens after the caller has returned.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity);
                }
            });
            return;
        }

        AdLogger.log("showRewardVideoAd() start");
        // The listener is bound before showRewardAd, so the callback current now is the one that
        // receives this show's events.
        bindListener(rewardAd, interactionCallback);
        rewardAd.showRewardAd(activity);
    }

    @Override
    public void showRewardVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
            return;
        }

        // With no scene, the call falls back to the plain overload. For example, (activity, null,
        // "bonus") behaves like showRewardVideoAd(activity), and "bonus" is ignored.
        if (ritScenes == null) {
            showRewardVideoAd(activity);
            return;
        }
        // customizeRitScenes is stored as given, even when it is null, alongside the scene enum.
        Map<TTAdConstant.GroMoreExtraKey, Object> extraData = new HashMap<>();
        extraData.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
        extraData.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);
        AdLogger.log("showRewardVideoAd() with scenes start");
        bindListener(rewardAd, interactionCallback);
        rewardAd.showRewardAd(activity, extraData);

    }

    /**
     * The interactionCallback parameter shadows the field, so each handler uses the value passed
     * at bind time. Each call replaces the ad's previous listener.
     */
    private void bindListener(GMRewardAd rewardAd, InteractionCallback interactionCallback) {
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                AdLogger.log("showRewardVideoAd() show");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null test runs when the posted task executes; a missing callback
                        // only produces a log line.
                        if (interactionCallback != null) {
                            interactionCallback.onRewardedAdShow();
                        } else AdLogger.log("RewardVideoAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onRewardedAdShowFail(final AdError adError) {
                // The AdError is split into its code and message for the callback after the post;
                // the same values are logged first on the calling thread.
                AdLogger.log("showRewardVideoAd() onRewardedAdShowFail code = " + adError.code + "--message = " + adError.message);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onRewardedAdShowFail(adError.code, adError.message);
                        } else AdLogger.log("RewardVideoAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onRewardClick() {
                AdLogger.log("showRewardVideoAd() click");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onRewardClick();
                        } else AdLogger.log("RewardVideoAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                AdLogger.log("showRewardVideoAd() close");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onRewardedAdClosed();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }


            @Override
            public void onVideoComplete() {
                AdLogger.log("showRewardVideoAd() complete");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onVideoComplete();
                        } else AdLogger.log("RewardVideoAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onVideoError() {
                AdLogger.log("showRewardVideoAd() error");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onVideoError();
                        } else AdLogger.log("RewardVideoAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // All reward fields are read here, before the post, into locals that the posted
                // task captures; the task therefore uses these copies and does not go back to
                // rewardItem.
                boolean rewardVerify = rewardItem.rewardVerify();
                float amount = rewardItem.getAmount();
                // A null or empty reward name becomes "", so the callback never receives null. For
                // example, getRewardName() returning null gives rewardName "", while "coins"
                // passes through unchanged.
                String rewardName = TextUtils.isEmpty(rewardItem.getRewardName()) ? "" : rewardItem.getRewardName();
                AdLogger.log("showRewardVideoAd() reward verify " + "rewardVerify= " + rewardVerify
                        + " amount= " + amount
                        + " rewardName= " + rewardName);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            // Unlike the other two wrappers, this one forwards reward verification
                            // to the callback, as the flag, the amount and the name.
                            interactionCallback.onRewardVerify(rewardVerify, amount, rewardName);
                        } else AdLogger.log("RewardVideoAd InteractionCallback is null");
                    }
                });

            }

            @Override
            public void onSkippedVideo() {
                AdLogger.log("showRewardVideoAd() skip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onSkippedVideo();
                        } else AdLogger.log("RewardVideoAd InteractionCallback is null");
                    }
                });
            }
        });
    }

    @Override
    public String getPreEcpm() {
        // A null ad yields "" instead of throwing; otherwise the ad's own value is returned.
        return (null == rewardAd) ? "" : rewardAd.getPreEcpm();
    }

}

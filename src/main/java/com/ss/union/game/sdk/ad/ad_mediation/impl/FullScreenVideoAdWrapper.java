/*
 * Adapts a mediated full-screen video ad to the LGMediationAdFullScreenVideoAd interface, and
 * passes readiness, destruction and eCPM queries straight to the wrapped ad. Each show call first
 * moves itself onto the main looper. It then binds a fresh listener that holds the current
 * interaction callback, and only then asks the wrapped ad to show. Each listener event is logged.
 * Every event except reward verification is also posted through MainThreadExecutor to the matching
 * callback method, or only logged when no callback was set.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.helper.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import java.util.HashMap;
import java.util.Map;

public class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {
    /**
     * The wrapped ad. isReady, destroy and both show methods use it without a check, so it must be
     * non-null for them; getPreEcpm is the one method that tolerates null.
     */
    private GMFullVideoAd fullVideoAd;
    /**
     * Read only when a show reaches bindListener, which copies it into the listener at that
     * moment.
     */
    private InteractionCallback interactionCallback;

    FullScreenVideoAdWrapper(GMFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    /**
     * A callback set or replaced after a show has bound its listener does not reach that show's
     * events, because the listener already holds the earlier value; the new one takes effect on
     * the next show.
     */
    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public boolean isReady() {
        return fullVideoAd.isReady();
    }

    @Override
    public void destroy() {
        fullVideoAd.destroy();
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        // Off the main thread the call posts a copy of itself and returns at once. The posted
        // re-run passes this check and continues below, so the hop happens once at most. The ad is
        // then shown after the caller has returned, and a callback set in that gap is the one that
        // gets bound.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showFullScreenVideoAd() Start");
        // The listener is bound before showFullAd runs, so it is already in place for this show's
        // events.
        bindListener(fullVideoAd, interactionCallback);
        fullVideoAd.showFullAd(activity);
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
            return;
        }

        // A null scene means there are no scene extras, so the plain overload is used. For
        // example, (activity, null, "level_end") shows exactly as showFullScreenVideoAd(activity)
        // does, and the custom string is dropped.
        if (ritScenes == null) {
            showFullScreenVideoAd(activity);
            return;
        }
        // Both scene keys go into the extras map. customizeRitScenes may be null here, and HashMap
        // stores it as a null value.
        Map<TTAdConstant.GroMoreExtraKey, Object> map = new HashMap<>();
        map.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
        map.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);
        AdLogger.log("showFullScreenVideoAd() with scenes  Start");
        bindListener(fullVideoAd, interactionCallback);
        fullVideoAd.showFullAd(activity, map);

    }

    /**
     * The parameter shadows the field, so each anonymous handler below reads the callback passed
     * in here, not the field at event time. Each call replaces whatever listener was set on the ad
     * before.
     */
    private void bindListener(GMFullVideoAd fullAd, InteractionCallback interactionCallback) {
        fullAd.setFullVideoAdListener(new GMFullVideoAdListener() {

            @Override
            public void onFullVideoAdShow() {
                AdLogger.log("showFullScreenVideoAd() show");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null test runs inside the posted task against the captured value;
                        // with no callback, the event produces only a log line.
                        if (interactionCallback != null) {
                            interactionCallback.onFullVideoAdShow();
                        } else AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                    }
                });

            }

            @Override
            public void onFullVideoAdShowFail(final AdError adError) {
                // The error's code and message are logged here on the calling thread, then passed
                // to the callback as two separate arguments rather than as the AdError itself.
                AdLogger.log("showFullScreenVideoAd() onFullVideoAdShowFail code = " + adError.code + "--message = " + adError.message);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onFullVideoAdShowFail(adError.code, adError.message);
                        } else AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                    }
                });
            }


            @Override
            public void onFullVideoAdClick() {
                AdLogger.log("showFullScreenVideoAd() click");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onFullVideoAdClick();
                        } else AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                AdLogger.log("showFullScreenVideoAd() close");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onFullVideoAdClosed();
                        } else AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                AdLogger.log("showFullScreenVideoAd() complete");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onVideoComplete();
                        } else AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onVideoError() {
                AdLogger.log("showFullScreenVideoAd() error");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onVideoError();
                        } else AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.log("showFullScreenVideoAd() skip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onSkippedVideo();
                        } else AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                    }
                });
            }

            // Reward verification stops at the log; the full-screen callback never receives a
            // reward event.
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                AdLogger.log("showFullScreenVideoAd() onRewardVerify");

            }

        });
    }

    /**
     * A null ad yields "" instead of throwing; otherwise the wrapped ad's value is returned
     * unchanged.
     */
    @Override
    public String getPreEcpm() {
        return (null == fullVideoAd) ? "" : fullVideoAd.getPreEcpm();
    }

}

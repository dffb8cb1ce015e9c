/*
 * Adapts a mediated interstitial full-screen ad to LGMediationAdInterstitialFullAd.
 * showInterstitialFullAd moves to the main looper if needed, binds a listener that captures the
 * current interaction callback, and then shows the ad. Show, show-failure, click, close,
 * video-complete, video-error and skip events are logged and posted through MainThreadExecutor to
 * the callback. The opened, left-application and reward events are only logged. isReady, destroy
 * and getPreEcpm pass straight through to the wrapped ad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.helper.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

public class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {
    private GMInterstitialFullAd interstitialFullAd;
    /**
     * Read once per show by bindListener. Changing it afterwards affects only the next show, not
     * events of a show already bound.
     */
    private InteractionCallback interactionCallback;

    /**
     * The ad must not be null because isReady, destroy and show use it without a check.
     */
    public InterstitialFullAdWrapper(GMInterstitialFullAd interstitialFullAd) {
        this.interstitialFullAd = interstitialFullAd;
    }

    @Override
    public void showInterstitialFullAd(final Activity activity) {
        // From a background thread the method posts itself and returns. The posted re-run is on
        // the main looper, so it passes this check and continues below, which limits the recursion
        // to one step.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showInterstitialFullAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showInterstitialFullAd() Start");
        // The listener is set before showAd and carries the callback current at this moment; a
        // later setInteractionCallback will not reach this show's events.
        bindListener(interstitialFullAd, interactionCallback);
        interstitialFullAd.showAd(activity);
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public boolean isReady() {
        return interstitialFullAd.isReady();
    }

    @Override
    public void destroy() {
        interstitialFullAd.destroy();
    }

    @Override
    public String getPreEcpm() {
        // The one method here that guards against a null ad; it returns "" in that case.
        return (null == interstitialFullAd) ? "" : interstitialFullAd.getPreEcpm();
    }

    /**
     * The parameter shadows the field, so the handlers below use this argument rather than the
     * field. Each call replaces the listener previously set on the ad, so only the latest show's
     * callback receives events.
     */
    private void bindListener(GMInterstitialFullAd fullAd, InteractionCallback interactionCallback) {
        fullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {

            @Override
            public void onInterstitialFullShow() {
                AdLogger.log("onInterstitialFullShow() show");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the posted task; when no callback is bound, the event is
                        // only logged and nothing else happens.
                        if (interactionCallback != null) {
                            interactionCallback.onInterstitialFullShow();
                        } else AdLogger.log("InterstitialFullAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onInterstitialFullShowFail(final AdError adError) {
                // Code and message are logged here on the calling thread. After the post they
                // reach the callback as two plain arguments.
                AdLogger.log("onInterstitialFullShowFail() onInterstitialFullShowFail code = " + adError.code + "--message = " + adError.message);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onInterstitialFullShowFail(adError.code, adError.message);
                        } else AdLogger.log("InterstitialFullAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onInterstitialFullClick() {
                AdLogger.log("onInterstitialFullClick() click");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onInterstitialFullClick();
                        } else AdLogger.log("InterstitialFullAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onInterstitialFullClosed() {
                AdLogger.log("onInterstitialFullClosed() close");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onInterstitialFullClosed();
                        } else AdLogger.log("InterstitialFullAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                AdLogger.log("onVideoComplete() complete");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onVideoComplete();
                        } else AdLogger.log("InterstitialFullAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onVideoError() {
                AdLogger.log("onVideoError() error");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onVideoError();
                        } else AdLogger.log("InterstitialFullAd InteractionCallback is null");
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.log("onSkippedVideo() skip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onSkippedVideo();
                        } else AdLogger.log("InterstitialFullAd InteractionCallback is null");
                    }
                });
            }

            // These three events end at the log line; none of them is forwarded to the interaction
            // callback.
            @Override
            public void onAdOpened() {
                AdLogger.log("onAdOpened()");
            }

            @Override
            public void onAdLeftApplication() {
                AdLogger.log("onAdLeftApplication()");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                AdLogger.log("onRewardVerify()");
            }

        });
    }
}

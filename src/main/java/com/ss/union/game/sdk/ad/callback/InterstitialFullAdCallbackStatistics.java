/*
 * Wraps a full-screen interstitial InteractionCallback so that anything thrown by the caller's
 * handler is caught and reported to CallbackStatisticsManager instead of propagating. Each report
 * carries the event name and the ad's pre-ecpm, read from the LGMediationAdBaseAd given to the
 * constructor.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class InterstitialFullAdCallbackStatistics extends CallbackStatistics {
    /**
     * Used only to read the pre-ecpm when an error is reported; it may be null.
     */
    private LGMediationAdBaseAd baseAd;
    @Override
    protected Object createWrapper(Object o) {
        return wrapCallback((LGMediationAdInterstitialFullAd.InteractionCallback) o);
    }

    public InterstitialFullAdCallbackStatistics(LGMediationAdBaseAd baseAd) {
        this.baseAd = baseAd;
    }

    /**
     * A new wrapper is made on each call, and every wrapper shares this statistics object's
     * baseAd.
     */
    protected LGMediationAdInterstitialFullAd.InteractionCallback wrapCallback(LGMediationAdInterstitialFullAd.InteractionCallback callback) {
        return new InterstitialFullAdCallbackWrapper(callback, baseAd);
    }

    /**
     * Each method forwards the event unchanged, inside a try that catches any Throwable. If the
     * wrapped callback is null, the resulting NullPointerException is caught and reported like any
     * other error.
     */
    private static class InterstitialFullAdCallbackWrapper implements LGMediationAdInterstitialFullAd.InteractionCallback {
        private LGMediationAdInterstitialFullAd.InteractionCallback callback;
        private LGMediationAdBaseAd baseAd;

        public InterstitialFullAdCallbackWrapper(LGMediationAdInterstitialFullAd.InteractionCallback callback, LGMediationAdBaseAd baseAd) {
            this.callback = callback;
            this.baseAd = baseAd;
        }

        @Override
        public void onInterstitialFullShow() {
            try {
                callback.onInterstitialFullShow();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdInterstitialFullAd#InteractionCallback#onInterstitialFullShow");
            }
        }

        @Override
        public void onInterstitialFullShowFail(int code, String msg) {
            try {
                // The code and message are forwarded as given; the report records only the event
                // name, not these values.
                callback.onInterstitialFullShowFail(code, msg);
            } catch (Throwable e) {
                sendError(e, "LGMediationAdInterstitialFullAd#InteractionCallback#onInterstitialFullShowFail");
            }
        }

        @Override
        public void onInterstitialFullClick() {
            try {
                callback.onInterstitialFullClick();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdInterstitialFullAd#InteractionCallback#onInterstitialFullClick");

            }

        }

        @Override
        public void onInterstitialFullClosed() {
            try {
                callback.onInterstitialFullClosed();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdInterstitialFullAd#InteractionCallback#onInterstitialFullClosed");

            }
        }

        @Override
        public void onVideoComplete() {
            try {
                callback.onVideoComplete();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdInterstitialFullAd#InteractionCallback#onVideoComplete");

            }
        }

        @Override
        public void onVideoError() {
            try {
                callback.onVideoError();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdInterstitialFullAd#InteractionCallback#onVideoError");
            }


        }

        @Override
        public void onSkippedVideo() {

            try {
                callback.onSkippedVideo();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdInterstitialFullAd#InteractionCallback#onSkippedVideo");

            }
        }

        /**
         * The pre-ecpm is read at report time, not at wrap time. An empty string is used when no
         * base ad was supplied.
         */
        private void sendError(Throwable e, String eventName) {
            CallbackStatisticsManager.sendEvent(e, eventName,
                    CallbackStatisticsManager.Module.AD,
                    baseAd != null ? baseAd.getPreEcpm() : "");
        }
    }
}

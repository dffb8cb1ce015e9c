/*
 * Wraps a splash InteractionCallback so that any Throwable from the caller's show, show-fail,
 * click, skip or dismiss handler is caught and sent to CallbackStatisticsManager. Each report is
 * named after the callback method and carries the pre-ecpm of the LGMediationAdBaseAd given to the
 * constructor. The stored ad is read only when reporting.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class SplashCallbackStatistics extends CallbackStatistics {

    /**
     * The source of the ecpm in every report; here it is used without a null check.
     */
    private LGMediationAdBaseAd baseAd;
    @Override
    protected Object createWrapper(Object o) {
        // Casts the incoming object to the splash InteractionCallback, so a wrong type fails with
        // ClassCastException.
        return wrapCallback((LGMediationAdSplashAd.InteractionCallback) o);
    }

    public SplashCallbackStatistics(LGMediationAdBaseAd baseAd) {
        this.baseAd = baseAd;
    }

    /**
     * Returns a new wrapper bound to the given callback and this object's baseAd.
     */
    protected LGMediationAdSplashAd.InteractionCallback wrapCallback(LGMediationAdSplashAd.InteractionCallback callback) {
        return new SplashCallbackWrapper(callback, baseAd);
    }

    /**
     * The private constructor means wrappers are built only through wrapCallback. Each method
     * forwards the event, and anything thrown, including a NullPointerException from a null
     * callback, ends up in the catch.
     */
    private static class SplashCallbackWrapper implements LGMediationAdSplashAd.InteractionCallback {
        private LGMediationAdSplashAd.InteractionCallback callback;
        private LGMediationAdBaseAd baseAd;

        private SplashCallbackWrapper(LGMediationAdSplashAd.InteractionCallback callback, LGMediationAdBaseAd baseAd) {
            this.callback = callback;
            this.baseAd = baseAd;
        }

        @Override
        public void onAdShow() {
            try {
                callback.onAdShow();
            } catch (Throwable e) {
                // The ecpm is read from the stored ad at the moment of the failure.
                CallbackStatisticsManager.sendEvent(
                        e,
                        "SplashInteractionCallback#onAdShow",
                        CallbackStatisticsManager.Module.AD,
                        baseAd.getPreEcpm());
            }
        }

        @Override
        public void onAdShowFail(int code, String msg) {
            try {
                // The code and message are forwarded as received; the report records only the
                // event name.
                callback.onAdShowFail(code, msg);
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(
                        e,
                        "SplashInteractionCallback#onAdShowFail",
                        CallbackStatisticsManager.Module.AD,
                        baseAd.getPreEcpm());
            }
        }

        @Override
        public void onAdClicked() {
            try {
                callback.onAdClicked();
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(
                        e,
                        "SplashInteractionCallback#onAdClicked",
                        CallbackStatisticsManager.Module.AD,
                        baseAd.getPreEcpm());
            }
        }

        @Override
        public void onAdSkip() {
            try {
                callback.onAdSkip();
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(
                        e,
                        "SplashInteractionCallback#onAdSkip",
                        CallbackStatisticsManager.Module.AD,
                        baseAd.getPreEcpm());
            }
        }


        @Override
        public void onAdDismiss() {
            try {
                callback.onAdDismiss();
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(
                        e,
                        "SplashInteractionCallback#onAdDismiss",
                        CallbackStatisticsManager.Module.AD,
                        baseAd.getPreEcpm());
            }
        }
    }
}

/*
 * Wraps a MediationSplashAdListener so that a Throwable from the caller's error, timeout or load
 * handler is caught and reported to CallbackStatisticsManager under the AD module. Only the load
 * event comes with an ad, so only that report carries a pre-ecpm; the others send an empty string.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class SplashListenerStatistics extends CallbackStatistics {
    @Override
    protected Object createWrapper(Object o) {
        // Casts the incoming object to the splash listener type, so a wrong type throws
        // ClassCastException.
        return wrapListener((LGMediationAdService.MediationSplashAdListener) o);
    }

    protected LGMediationAdService.MediationSplashAdListener wrapListener(LGMediationAdService.MediationSplashAdListener listener) {
        return new SplashListenerWrapper(listener);
    }

    /**
     * The private constructor leaves wrapListener as the only way to build a wrapper; a null
     * listener fails inside each try and is reported.
     */
    private static class SplashListenerWrapper implements LGMediationAdService.MediationSplashAdListener {
        private LGMediationAdService.MediationSplashAdListener listener;

        private SplashListenerWrapper(LGMediationAdService.MediationSplashAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            try {
                listener.onError(code, message);
            } catch (Throwable e) {
                // An error event brings no ad, so the ecpm sent is empty.
                CallbackStatisticsManager.sendEvent(
                        e,
                        "MediationSplashAdListener#onError",
                        CallbackStatisticsManager.Module.AD,
                        "");
            }
        }

        @Override
        public void onTimeout() {
            try {
                listener.onTimeout();
            } catch (Throwable e) {
                // A timeout brings no ad either, so it is also reported with an empty ecpm.
                CallbackStatisticsManager.sendEvent(
                        e,
                        "MediationSplashAdListener#onTimeout",
                        CallbackStatisticsManager.Module.AD,
                        "");
            }
        }

        @Override
        public void onSplashAdLoad(LGMediationAdSplashAd ad) {
            try {
                listener.onSplashAdLoad(ad);
            } catch (Throwable e) {
                // The loaded ad handed to the listener supplies the ecpm for this report.
                CallbackStatisticsManager.sendEvent(
                        e,
                        "MediationSplashAdListener#onSplashAdLoad",
                        CallbackStatisticsManager.Module.AD,
                        ad.getPreEcpm());
            }
        }

    }

}

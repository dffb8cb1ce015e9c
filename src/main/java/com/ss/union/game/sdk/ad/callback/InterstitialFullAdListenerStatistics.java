/*
 * Wraps a MediationInterstitialFullAdListener so that exceptions thrown by the caller's load,
 * cache or error handlers are caught and sent to CallbackStatisticsManager under the AD module.
 * The pre-ecpm is taken from the ad passed with each event.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class InterstitialFullAdListenerStatistics extends CallbackStatistics {
    @Override
    protected Object createWrapper(Object o) {
        // Casts the incoming object to the listener type, so a wrong type fails with
        // ClassCastException.
        return wrapListener((LGMediationAdService.MediationInterstitialFullAdListener) o);
    }

    protected LGMediationAdService.MediationInterstitialFullAdListener wrapListener(LGMediationAdService.MediationInterstitialFullAdListener listener) {
        return new InterstitialFullAdListenerWrapper(listener);
    }

    /**
     * Unlike the callback wrappers, this one has no stored ad; the ad that each event carries
     * supplies the ecpm.
     */
    private static class InterstitialFullAdListenerWrapper implements LGMediationAdService.MediationInterstitialFullAdListener {
        private LGMediationAdService.MediationInterstitialFullAdListener listener;

        public InterstitialFullAdListenerWrapper(LGMediationAdService.MediationInterstitialFullAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            try {
                listener.onError(code, message);
            } catch (Throwable e) {
                // An error event carries no ad, so the report's ecpm is an empty string.
                sendError(e, "MediationInterstitialFullAdListener#onError", "");
            }
        }

        @Override
        public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
            try {
                listener.onInterstitialFullAdLoad(ad);
            } catch (Throwable e) {
                // The ecpm comes from the same ad instance that was handed to the listener.
                sendError(e, "MediationInterstitialFullAdListener#onInterstitialFullAdLoad", ad.getPreEcpm());
            }
        }

        @Override
        public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
            try {
                listener.onInterstitialFullCached(ad);
            } catch (Throwable e) {
                sendError(e, "MediationInterstitialFullAdListener#onInterstitialFullCached", ad.getPreEcpm());
            }

        }

        /**
         * Only passes the three values through to the manager, tagged with the AD module.
         */
        private void sendError(Throwable e, String eventName, String ecpm) {
            CallbackStatisticsManager.sendEvent(e, eventName,
                    CallbackStatisticsManager.Module.AD,
                    ecpm);
        }
    }
}

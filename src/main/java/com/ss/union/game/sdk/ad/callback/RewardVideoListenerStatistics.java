/*
 * Wraps a MediationRewardVideoAdListener so that a Throwable from the caller's error, load or
 * cache handler is caught and reported to CallbackStatisticsManager instead of escaping. The
 * pre-ecpm is taken from the ad that comes with each event.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class RewardVideoListenerStatistics extends CallbackStatistics {
    @Override
    protected Object createWrapper(Object o) {
        // Casts the incoming object to the rewarded listener type, so a wrong type throws
        // ClassCastException.
        return wrapListener((LGMediationAdService.MediationRewardVideoAdListener) o);
    }

    protected LGMediationAdService.MediationRewardVideoAdListener wrapListener(LGMediationAdService.MediationRewardVideoAdListener listener) {
        return new RewardVideoListenerWrapper(listener);
    }

    /**
     * Keeps only the wrapped listener; the ad needed for the ecpm arrives with each load or cache
     * event.
     */
    private static class RewardVideoListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener {
        private LGMediationAdService.MediationRewardVideoAdListener listener;

        public RewardVideoListenerWrapper(LGMediationAdService.MediationRewardVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            try {
                listener.onError(code, message);
            } catch (Throwable e) {
                // With no ad available on an error event, the report uses an empty ecpm.
                sendError(e, "MediationRewardVideoAdListener#onError","");
            }

        }

        @Override
        public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
            try {
                listener.onRewardVideoAdLoad(ad);
            } catch (Throwable e) {
                // The loaded ad passed to the handler also supplies the ecpm for the report.
                sendError(e, "MediationRewardVideoAdListener#onRewardVideoAdLoad",ad.getPreEcpm());
            }
        }

        @Override
        public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            try {
                listener.onRewardVideoCached(ad);
            } catch (Throwable e) {
                sendError(e, "MediationRewardVideoAdListener#onRewardVideoCached", ad.getPreEcpm());
            }
        }

        /**
         * Forwards the values to the manager under the AD module.
         */
        private void sendError(Throwable e, String eventName, String ecpm) {
            CallbackStatisticsManager.sendEvent(e, eventName,
                    CallbackStatisticsManager.Module.AD,
                    ecpm);
        }
    }
}

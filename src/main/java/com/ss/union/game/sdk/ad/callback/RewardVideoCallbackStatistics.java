/*
 * Wraps a rewarded-video InteractionCallback so that any Throwable from the caller's handler is
 * caught and reported to CallbackStatisticsManager, tagged with the event name and the AD module.
 * Reports carry the pre-ecpm of the LGMediationAdBaseAd given to the constructor, or an empty
 * string when that is null. Events are forwarded unchanged and in the order they arrive.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class RewardVideoCallbackStatistics extends CallbackStatistics {

    /**
     * Read only when reporting an error, to supply the ecpm.
     */
    private LGMediationAdBaseAd baseAd;
    @Override
    protected Object createWrapper(Object o) {
        // Casts the incoming object to the rewarded InteractionCallback, so a wrong type fails
        // with ClassCastException.
        return wrapCallback((LGMediationAdRewardVideoAd.InteractionCallback) o);
    }

    public RewardVideoCallbackStatistics(LGMediationAdBaseAd baseAd) {
        this.baseAd = baseAd;
    }

    /**
     * Builds a new wrapper on each call, bound to the wrapped callback and the shared baseAd.
     */
    protected LGMediationAdRewardVideoAd.InteractionCallback wrapCallback(LGMediationAdRewardVideoAd.InteractionCallback callback) {
        return new RewardVideoCallbackWrapper(callback, baseAd);
    }

    /**
     * A null wrapped callback raises NullPointerException inside each try, and that exception is
     * reported like any other error.
     */
    private static class RewardVideoCallbackWrapper implements LGMediationAdRewardVideoAd.InteractionCallback {
        private LGMediationAdRewardVideoAd.InteractionCallback callback;
        private LGMediationAdBaseAd baseAd;

        public RewardVideoCallbackWrapper(LGMediationAdRewardVideoAd.InteractionCallback callback, LGMediationAdBaseAd baseAd) {
            this.callback = callback;
            this.baseAd = baseAd;
        }

        @Override
        public void onRewardedAdShow() {
            try {
                callback.onRewardedAdShow();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardedAdShow");
            }
        }

        @Override
        public void onRewardedAdShowFail(int code, String msg) {
            try {
                // The failure code and message go through unchanged and are not included in the
                // report.
                callback.onRewardedAdShowFail(code, msg);
            } catch (Throwable e) {
                sendError(e, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardedAdShowFail");
            }

        }

        @Override
        public void onRewardClick() {
            try {
                callback.onRewardClick();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardClick");
            }

        }

        @Override
        public void onRewardedAdClosed() {
            try {
                callback.onRewardedAdClosed();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardedAdClosed");
            }

        }

        @Override
        public void onVideoComplete() {
            try {
                callback.onVideoComplete();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdRewardVideoAd#InteractionCallback#onVideoComplete");
            }

        }

        @Override
        public void onVideoError() {
            try {
                callback.onVideoError();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdRewardVideoAd#InteractionCallback#onVideoError");
            }

        }

        @Override
        public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
            try {
                // The verify flag, amount and reward name are passed through as received, with no
                // checks on them.
                callback.onRewardVerify(rewardVerify, rewardAmount, rewardName);
            } catch (Throwable e) {
                sendError(e, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardVerify");
            }
        }

        @Override
        public void onSkippedVideo() {
            try {
                callback.onSkippedVideo();
            } catch (Throwable e) {
                sendError(e, "LGMediationAdRewardVideoAd#InteractionCallback#onSkippedVideo");
            }

        }

        /**
         * The ecpm is fetched at the moment of failure. Example: with a null baseAd, an exception
         * in onSkippedVideo is reported with an empty ecpm.
         */
        private void sendError(Throwable e, String eventName) {
            CallbackStatisticsManager.sendEvent(e, eventName,
                    CallbackStatisticsManager.Module.AD,
                    baseAd != null ? baseAd.getPreEcpm() : "");
        }
    }
}

package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

/**
 * A splash ad, shown once in a window over the activity.
 */
public interface LGMediationAdSplashAd extends LGMediationAdBaseAd {

    /**
     * Shows the ad once, in a window over the activity; call destroy afterwards.
     */
    void showAd(Activity activity);

    void setInteractionCallback(InteractionCallback callback);

    void destroy();

    /**
     * 开屏的交互回调接口
     */
    interface InteractionCallback {

        /**
         * Unlike the other ad callbacks, these promise no thread.
         */
        void onAdShow();

        void onAdShowFail(int code, String msg);

        void onAdClicked();

        void onAdSkip();

        /**
         * 最多回调一次，跳过或销毁后也会回调
         */
        void onAdDismiss();
    }
}

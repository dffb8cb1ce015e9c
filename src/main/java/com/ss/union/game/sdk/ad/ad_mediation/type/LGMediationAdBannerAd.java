package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A banner ad, shown over the activity's content at the given margins or in a parent of the
 * caller's, and taken away with remove.
 */
public interface LGMediationAdBannerAd extends LGMediationAdBaseAd {

    /**
     * The margins place the banner over the activity's content; the ViewGroup form puts it in the
     * caller's parent instead.
     */
    void show(Activity activity, int leftMargin, int topMargin);

    void show(ViewGroup parent);

    /**
     * Takes the banner away; onAdClosed comes after the removal.
     */
    void remove();

    void setInteractionCallback(InteractionCallback callback);

    /**
     * banner的交互回调接口，都在主线程回调
     */
    interface InteractionCallback {

        void onAdShow();

        void onAdShowFail(int code, String msg);

        void onAdClicked();

        void onAdOpened();

        void onAdLeftApplication();

        /**
         * banner已被移除后回调
         */
        void onAdClosed();
    }
}

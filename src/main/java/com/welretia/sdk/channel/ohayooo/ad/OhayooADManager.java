/*
 * Provides a lazily created singleton that exposes the watch-again feature. rewardedVideoAdAgain
 * routes to AdSDK.loadAgainVideo, and TitleMessage stores the text that the popup highlights.
 */
package com.welretia.sdk.channel.ohayooo.ad;

import android.util.Log;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.ohayoo.upload.oHayooTools;

public class OhayooADManager {

    private static OhayooADManager instance;

    private OhayooADManager() {
        Log.d("WelretiaSDK", "OhayooADManager getInstance");
    }

    public static OhayooADManager getInstance() {
        if (instance == null) {
            instance = new OhayooADManager();
        }

        return instance;
    }

    public void rewardedVideoAdAgain(IPlayAgainAdsListener iPlayAgainAdsListener) {
        Log.d("WelretiaSDK", "rewardedVideoAdAgain play");
        AdSDK.getInstance().loadAgainVideo(WelretiaSDK.getInstance().getContext(), iPlayAgainAdsListener);
    }

    /**
     * showPopwindow reads this back through getTitleMessage, so it should be set before the popup
     * can appear.
     */
    public void TitleMessage(String titleMessage) {
        Log.d("WelretiaSDK", "\u83b7\u5f97\u7684\u7269\u54c1\u662f\uff1a"+titleMessage);
        oHayooTools.getInstance().setTitleMessage(titleMessage);
    }
}

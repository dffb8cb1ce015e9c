/*
 * Adapts AdSDK to the IAds interface. The constructor initialises AdSDK with the activity,
 * rewardedVideoAd forwards to showVideo, and banners and interstitials do nothing.
 */
package com.welretia.sdk.channel.ohayooo.ad;

import android.app.Activity;

import com.welretia.sdk.IAds;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.log.Log;

public class OhayooAd implements IAds {
    private static Activity mActivity;

    public OhayooAd(Activity activity) {
        mActivity = activity;
        AdSDK.getInstance().getParamsAndInit(activity);
    }

    @Override
    public void rewardedVideoAd(IAdsListener iAdsListener) {
        // mActivity is static and set only by the constructor, so this check passes once any
        // OhayooAd has been built.
        if(mActivity == null){
            Log.e("Welretia", "\u8fd8\u672a\u8fdb\u884c\u521d\u59cb\u5316 \u4e0d\u80fd\u8c03\u7528\u6fc0\u52b1\u89c6\u9891");
            return;
        }
        AdSDK.getInstance().showVideo(iAdsListener);
    }

    @Override
    public void bannerAd() {
    }

    @Override
    public void interstitialAd() {
    }
}

/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: what a
 * rewarded video load answers. It serves no real ads.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoLoadFail(AdError adError);

    void onRewardVideoAdLoad();

    void onRewardVideoCached();
}

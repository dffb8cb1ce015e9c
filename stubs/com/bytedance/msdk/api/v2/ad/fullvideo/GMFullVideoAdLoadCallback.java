/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: what a full-
 * screen video load answers. It serves no real ads.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.api.AdError;

public interface GMFullVideoAdLoadCallback {
    void onFullVideoLoadFail(AdError adError);

    void onFullVideoAdLoad();

    void onFullVideoCached();
}

/*
 * Lets loadAgainVideo report the first reward, then the watch-again reward.
 */
package com.welretia.sdk.channel.ohayooo.ad;

public interface IPlayAgainAdsListener {
    void onAdsComplete();
    void onAdsCompleteAgain();
}

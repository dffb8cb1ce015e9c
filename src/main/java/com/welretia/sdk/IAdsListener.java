package com.welretia.sdk;

/**
 * A game's listener for one rewarded video.
 */
public interface IAdsListener {
    /**
     * Loaded is not earned: the reward is paid only on onAdsComplete.
     */
    void onAdsLoaded();

    /** The reward was verified and the ad closed: the game pays the reward. */
    void onAdsComplete();
}

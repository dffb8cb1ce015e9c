package com.ss.union.game.sdk.core.debug;

/**
 * The SDK's debug tools for a game's developers.
 */
public interface IDebugService {
    /**
     * Opens the page listing the versions of the SDK and its parts; does nothing before init has
     * succeeded.
     */
    void showSdkVersion();

    String getSdkVersion();

    /**
     * Plays a looping test sound, e.g. to check the game's audio focus with an ad.
     */
    void playBackgroundMusic();

    /**
     * Stops the sound that playBackgroundMusic started.
     */
    void stopBackgroundMusic();
}

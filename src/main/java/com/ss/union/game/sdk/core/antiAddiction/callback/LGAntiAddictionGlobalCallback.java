package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * The game's one anti-addiction callback: the player may not go on playing.
 */
public interface LGAntiAddictionGlobalCallback {
    /**
     * Called when the anti-addiction rules end the player's play; it takes no arguments.
     */
    void onTriggerAntiAddiction();
}

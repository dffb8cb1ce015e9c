package com.ss.union.game.sdk.core.applog;

/**
 * Told the device's OAID once the event service has it.
 */
public interface AppLogOaidListener {
    /**
     * Called once per registration, at once if the OAID is already known.
     */
    void onOaidLoaded(String oaid);
}

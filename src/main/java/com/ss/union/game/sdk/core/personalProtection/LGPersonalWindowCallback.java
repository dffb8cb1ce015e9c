package com.ss.union.game.sdk.core.personalProtection;

/**
 * Told when the personal-information-protection page closes.
 */
public interface LGPersonalWindowCallback {
    /**
     * Carries no result, only that the page closed.
     */
    void onClose();
}

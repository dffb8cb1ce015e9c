package com.ss.union.game.sdk.core.upgrade.callback;

/**
 * The player's answer to the upgrade prompt.
 */
public interface UpgradeCallback {
    /**
     * The SDK only logs either answer.
     */
    void onCancel();

    void onUpdate();
}

package com.ss.union.game.sdk.vcenter;

/**
 * Hears how the guest or auto login that the game centre handed to the SDK ended.
 */
public interface VLoginResultListener {
    /**
     * Reports back whether the handed-over login went through, with its code and message.
     */
    void onLoginResult(boolean success, int code, String msg);
}

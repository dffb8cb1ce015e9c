package com.ss.union.game.sdk.core.init.callback;

/**
 * The result of LGSDKCore.init. Codes of onInitFailed: -1 no network, -2 init running, -3 init
 * already done, -4 bad parameters; others come from the init steps.
 */
public interface LGSdkInitCallback {
    /**
     * An empty uid means none was stored or none was received.
     */
    void onInitSuccess(String oldUid, String newUid, String sid, String ga);

    void onInitFailed(int code, String msg);
}

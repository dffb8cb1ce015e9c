package com.ss.union.game.sdk.account.fragment.gamecenter;

import com.ss.union.game.sdk.vcenter.VLoginResultListener;

/**
 * Hands the outcome of a guest or auto login that the game centre gave the bridge back to the
 * centre's listener.
 */
class LoginResultDispatcher {
    /**
     * Static, so one listener serves every dispatch; while it is null, results are dropped.
     */
    static VLoginResultListener listener;

    static void dispatch(boolean success, int code, String msg) {
        if (listener != null) {
            listener.onLoginResult(success, code, msg);
        }
    }
}

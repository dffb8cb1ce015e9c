package com.ss.union.game.sdk.vcenter.account.callback;

import com.ss.union.game.sdk.vcenter.VLoginResultListener;

/**
 * A game-centre login: besides its end, the centre may hand the SDK a guest login or the auto
 * login with the saved token, and waits for the outcome on the listener it gives.
 */
public interface VLoginCallback extends VAccountCallback {
    /**
     * The centre waits on result, so it must be called with the guest login's outcome.
     */
    void onGuestNormalLogin(VLoginResultListener result);

    /**
     * The same contract holds for the auto login with the saved token.
     */
    void onContinueAutoLogin(VLoginResultListener result);
}

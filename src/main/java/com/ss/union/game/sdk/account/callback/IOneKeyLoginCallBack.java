package com.ss.union.game.sdk.account.callback;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;

/**
 * The carrier one-key login: the account service's session for the authorised number is open.
 */
public interface IOneKeyLoginCallBack {
    void onSuccess(LoginByTicketResponse response);

    /**
     * The code is a String here, unlike the int codes the game receives.
     */
    void onFail(String code, String msg);
}

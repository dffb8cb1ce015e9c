package com.ss.union.game.sdk.account.callback;

/**
 * The carrier's pre-authorisation of this device's number: the masked number and the carrier.
 */
public interface IAuthorizeCallBack {
    void onSuccess(String mobile, String operator);

    void onFail(String error, String tips);

    /**
     * showOrElse treats a timeout like a failure and opens the fallback page.
     */
    void onTimeout();
}

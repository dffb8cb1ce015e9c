/*
 * Stand-in for the maker's carrier-ticket login callback, called on the main thread.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;

public abstract class LoginByTicketCallback {
    public abstract void onSuccess(LoginByTicketResponse response);

    public abstract void onError(LoginByTicketResponse response, int error);
}

/*
 * Stand-in for the maker's account sign-in API (see BDAccountDelegate): SMS code sending and the
 * phone login that checks it, and the login with a carrier's one-key ticket.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.mobile.thread.call.LoginByTicketCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;

public interface IBDAccountAPI {
    /**
     * @param mobile "<country code>-<number>"
     */
    void sendCode(String mobile, String captcha, int type, SendCodeCallback callback);

    void quickLogin(String mobile, String smsCode, String captcha, QuickLoginCallback callback);

    /**
     * Opens the phone session of the number behind a carrier's one-key ticket.
     */
    void loginByTicket(String ticket, LoginByTicketCallback callback);

    /**
     * The session of the last phone login, which the game server takes as proof of the number;
     * "" before one.
     */
    String getSessionKey();
}

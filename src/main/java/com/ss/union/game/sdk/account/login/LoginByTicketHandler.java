package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;

/**
 * The one-key login's second step: the game server login with the phone session that the
 * carrier ticket opened.
 */
public class LoginByTicketHandler {

    public static void login(int scene, LoginResultCallback callback) {
        // Call this only after the carrier ticket has opened the phone session, because the
        // cloud-phone login type logs in with that session.
        AccountLoginRequest.requestLogin(scene, LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE, callback);
    }
}

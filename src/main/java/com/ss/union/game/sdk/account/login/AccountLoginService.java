package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.account.LGAccountService;

/**
 * The game-centre bridge's logins at the game server: again with a token, or as a new visitor,
 * whom the device keeps for its next guest login.
 */
public class AccountLoginService {

    public static void autoLogin(String token, LoginCallback callback) {
        AccountLoginRequest.autoLogin(token, LGAccountService.SCENE_LOGIN, callback);
    }

    public static void visitorLogin(LoginCallback callback) {
        // The empty token asks the server for a new visitor rather than reusing the one this
        // device keeps.
        AccountLoginRequest.guestLogin("", LGAccountService.SCENE_LOGIN, callback);
    }
}

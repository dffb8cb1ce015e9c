/*
 * Forwards the game-centre bridge's login outcomes unchanged to the singleton
 * dispatch.LoginResultDispatcher, so the bridge's results reach the game the same way as the login
 * pages' results. reset only clears the stored user.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.account.dispatch.LoginResultDispatcher;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The game-centre bridge's name for dispatch.LoginResultDispatcher.
 */
public class AccountCallbackManager {
    private static final AccountCallbackManager INSTANCE = new AccountCallbackManager();

    public static AccountCallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * The source is passed on as the scene, so whatever number the bridge gives reaches the global
     * callback as it is.
     */
    public void onLoginSuccess(User user, int source) {
        LoginResultDispatcher.getInstance().notifySuccess(user, source);
    }

    public void onLoginFail(int code, String msg, int source) {
        LoginResultDispatcher.getInstance().notifyFail(code, msg, source);
    }

    /**
     * Forgets the logged-in user, so that the next login starts afresh.
     */
    public void reset() {
        LGAccountDataUtil.saveLoginUser(null);
    }
}

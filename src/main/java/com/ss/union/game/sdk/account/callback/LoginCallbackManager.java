package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.account.dispatch.LoginResultDispatcher;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The phone-login pages' name for dispatch.LoginResultDispatcher.
 */
public class LoginCallbackManager {
    /**
     * One instance; it keeps no state of its own.
     */
    private static final LoginCallbackManager INSTANCE = new LoginCallbackManager();

    public static LoginCallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * The scene is passed on unchanged.
     */
    public void notifyLoginSuccess(User user, int scene) {
        LoginResultDispatcher.getInstance().notifySuccess(user, scene);
    }

    public void notifyLoginFail(int code, String msg, int scene) {
        LoginResultDispatcher.getInstance().notifyFail(code, msg, scene);
    }

    /**
     * Forgets the logged-in user; the global callback has no logout to tell.
     */
    public void notifyLogout() {
        // Unlike success and failure, no callback is told.
        LGAccountDataUtil.saveLoginUser(null);
    }
}

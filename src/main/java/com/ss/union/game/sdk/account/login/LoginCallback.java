package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The result of a login at the game server.
 */
public interface LoginCallback {
    /**
     * NormalLoginPresenter hides its loading view only in these two calls, so every login must end
     * in one of them.
     */
    void onFail(int code, String msg);

    void onSuccess(User user);
}

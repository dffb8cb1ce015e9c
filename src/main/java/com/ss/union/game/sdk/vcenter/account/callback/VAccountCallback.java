package com.ss.union.game.sdk.vcenter.account.callback;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The end of a game-centre account flow; loginType is its scene (1 login, 2 bind, 3 switch).
 */
public interface VAccountCallback {
    void onSuccess(int loginType, User user);

    /**
     * Failure carries the scene too, so one callback can tell which flow failed.
     */
    void onFail(int loginType, int code, String msg, String data);
}

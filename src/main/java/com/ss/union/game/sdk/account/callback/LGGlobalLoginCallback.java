package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The game's login callback: every login result, with the scene it came from (1 login, 2 bind,
 * 3 switch).
 */
public interface LGGlobalLoginCallback {
    void onSuccess(User user, int prevLoginType);

    /**
     * LGSDKResult carries the code and message; a cancel on the SMS page arrives as -1004.
     */
    void onFail(LGSDKResult data, int prevLoginType);
}

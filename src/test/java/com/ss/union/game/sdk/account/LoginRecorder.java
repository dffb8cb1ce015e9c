package com.ss.union.game.sdk.account;

import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.model.User;

/** The game's global login callback in a test: what it heard last, and how many successes. */
public class LoginRecorder implements LGGlobalLoginCallback {
    public User user;
    public LGSDKResult failure;
    public int scene;
    public int successes;

    @Override
    public void onSuccess(User user, int prevLoginType) {
        this.user = user;
        scene = prevLoginType;
        // Every success is counted, so a second callback shows up even when user stays the same.
        successes++;
    }

    @Override
    public void onFail(LGSDKResult data, int prevLoginType) {
        // A failure keeps the last user, so tests check user and failure separately.
        failure = data;
        scene = prevLoginType;
    }
}

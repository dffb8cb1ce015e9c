package com.ss.union.game.sdk.account.dispatch;

import android.app.Activity;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.helper.SplashToast;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

/**
 * Hands the login pages' results to the game's global login callback. A success is kept as the
 * logged-in user and greeted with the welcome banner first, and then asked for real name when the
 * option config wants it.
 */
public class LoginResultDispatcher {
    private static final LoginResultDispatcher INSTANCE = new LoginResultDispatcher();

    /** Takes the next result in place of the game, once (set by the game centre's bind and switch). */
    private volatile LGGlobalLoginCallback nextResultTaker;

    public static LoginResultDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the next result, as it is, to that callback instead: the game centre reports it to
     * the game itself, so the game hears it and the user is greeted once.
     */
    public void takeNextResult(LGGlobalLoginCallback taker) {
        // Only one taker is kept; a second call before any result replaces the first.
        nextResultTaker = taker;
    }

    public void notifySuccess(User user, int scene) {
        // Read and cleared first, so a taker gets one result only, success or failure.
        LGGlobalLoginCallback taker = nextResultTaker;
        nextResultTaker = null;
        if (taker != null) {
            taker.onSuccess(user, scene);
            // Returns before saving, the banner, the game's callback and the real-name step; the
            // taker's owner does these.
            return;
        }
        // Saved before the game's callback, so the game already sees this user as logged in.
        LGAccountDataUtil.saveLoginUser(user);
        Activity top = ActivityUtils.getTopActivity();
        // No banner when there is no activity or it is finishing; the rest still runs.
        if (top != null && !top.isFinishing()) {
            SplashToast.show(top);
        }
        LGGlobalLoginCallback callback = LGAccountManager.getAccountService().getGlobalLoginCallback();
        if (callback != null) {
            callback.onSuccess(user, scene);
        }
        // Runs after the game has heard the success, and also when no callback is set.
        LGRealNameManagerImpl.getInstance().realNameAfterLogin();
    }

    public void notifyFail(int code, String msg, int scene) {
        // A failure also uses up the taker.
        LGGlobalLoginCallback callback = nextResultTaker != null ? nextResultTaker
                : LGAccountManager.getAccountService().getGlobalLoginCallback();
        nextResultTaker = null;
        if (callback != null) {
            callback.onFail(new LGSDKResult(code, msg), scene);
        }
    }
}

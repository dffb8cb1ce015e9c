package com.ss.union.game.sdk.account;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.fragment.gamecenter.VBridgeFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.fragment.onekey.OneKeyLoginFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;

/**
 * The login service: opens the login pages and holds the game's one global login callback, which
 * every page's result reaches through dispatch.LoginResultDispatcher.
 */
public class LGAccountService {
    /** The scene of a plain login (2 is bind, 3 is switch). */
    public static final int SCENE_LOGIN = 1;

    /**
     * Volatile so a callback set on one thread is seen by the thread that hands out results.
     */
    private volatile LGGlobalLoginCallback globalLoginCallback;

    /**
     * Keeps the callback for every later result; a new one replaces the old.
     */
    public void setGlobalLoginCallback(LGGlobalLoginCallback callback) {
        // Null is allowed; results then reach no game callback.
        globalLoginCallback = callback;
    }

    public LGGlobalLoginCallback getGlobalLoginCallback() {
        return globalLoginCallback;
    }

    /**
     * Opens the login page over the top activity, with a close button that cancels the login:
     * the one-key page when the carrier authorises this device's number, else the phone page.
     */
    public void loginNormal(Activity activity) {
        // A non-empty stored token means an earlier login on this device.
        if (!TextUtils.isEmpty(LGAccountDataUtil.getLoginToken())) {
            // A player who has logged in before: the game centre's bridge logs in again, unseen.
            new OperationBuilder(VBridgeFragment.newInstance(SCENE_LOGIN, true))
                    .animation(OperationBuilder.Animation.NONE).transparentBackground().show();
            return;
        }
        // The phone page is built now but shown only when authorisation fails or times out.
        OneKeyLoginFragment.showOrElse(SCENE_LOGIN, true, NormalLoginFragment.newInstance(SCENE_LOGIN, true));
    }
}

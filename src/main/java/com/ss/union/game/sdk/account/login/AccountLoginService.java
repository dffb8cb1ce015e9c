package com.ss.union.game.sdk.account.login;

import android.app.Activity;

import com.ss.union.game.sdk.account.LGAccountService;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;

/**
 * The game-centre bridge's logins at the game server: again with a token, or as a new visitor,
 * whom the device keeps for its next guest login.
 */
public class AccountLoginService {

    public static void autoLogin(String token, LoginCallback callback) {
        AccountLoginRequest.autoLogin(token, LGAccountService.SCENE_LOGIN, callback);
    }

    public static void visitorLogin(final LoginCallback callback) {
        AccountLoginRequest.guestLogin("", LGAccountService.SCENE_LOGIN, new LoginCallback() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onSuccess(User user) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    VisitorUser visitor = new VisitorUser();
                    visitor.tokenValid = true;
                    visitor.user = user;
                    LGAccountDataUtil.saveUserData2SD(activity, visitor);
                }
                callback.onSuccess(user);
            }
        });
    }
}

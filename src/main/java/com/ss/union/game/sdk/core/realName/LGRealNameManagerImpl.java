package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.fragment.NormalRealNameFragment;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

/**
 * The real-name and anti-addiction manager: holds the game's two global callbacks (a new one
 * replaces the old) and opens the real-name page, whose results reach the global real-name
 * callback. A verified minor, with anti-addiction on, is stopped through the anti-addiction one.
 */
public class LGRealNameManagerImpl {
    private static final LGRealNameManagerImpl INSTANCE = new LGRealNameManagerImpl();

    /**
     * Both callbacks are volatile and read once into a local. A callback set on another thread is
     * then seen, and it cannot turn null between the check and the call.
     */
    private volatile LGRealNameCallback globalRealNameCallback;
    private volatile LGAntiAddictionGlobalCallback antiAddictionGlobalCallback;

    public static LGRealNameManagerImpl getInstance() {
        return INSTANCE;
    }

    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        globalRealNameCallback = callback;
    }

    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        antiAddictionGlobalCallback = callback;
    }

    /**
     * The game asks for a verification (page type 108, always with a close button); the callback
     * hears its result before the global one.
     */
    public void realNameAuth(LGRealNameCallback callback) {
        NormalRealNameFragment.show(RealNameFragment.KEY_TYPE_REAL_NAME_INVOKE_OUTER, true, callback);
    }

    /**
     * After a login: the page for the account (101) or the guest (102), when the option config
     * asks for real name.
     */
    public void realNameAfterLogin() {
        if (GameOptionConfig.GameOption.AntiAddiction.Account.isRealNameWindowShow()) {
            NormalRealNameFragment.show(LGAccountDataUtil.isVisitor() ? RealNameFragment.TYPE_AFTER_GUEST_LOGIN
                    : RealNameFragment.TYPE_ACCOUNT_REAL_NAME_ALTER_LOGIN, true, null);
        }
    }

    /**
     * Every success reaches the global real-name callback, adult or not. Anti-addiction fires
     * after it, and only for a verified minor while anti-addiction is enabled.
     */
    public void globalRealNameSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        LGRealNameCallback callback = globalRealNameCallback;
        if (callback != null) {
            callback.onSuccess(isRealName, isAdult, rewardInfo);
        }
        LGAntiAddictionGlobalCallback antiAddiction = antiAddictionGlobalCallback;
        if (isRealName && !isAdult && antiAddiction != null
                && GameOptionConfig.GameOption.AntiAddiction.isAntiAddictionEnable()) {
            antiAddiction.onTriggerAntiAddiction();
        }
    }

    /**
     * A failure never reaches the anti-addiction callback.
     */
    public void globalRealNameFail(int code, String msg) {
        LGRealNameCallback callback = globalRealNameCallback;
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }
}

package com.ss.union.game.sdk.core.realName.callback;

import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

/**
 * The result of a real-name verification. rewardInfo is null when the game gives no reward.
 */
public interface LGRealNameCallback {
    /**
     * Called on success for minors too; isAdult tells the two apart.
     */
    void onSuccess(boolean isRealNameInfoValid, boolean isAdult, LGRealNameRewardInfo rewardInfo);

    void onFail(int errorCode, String msg);
}

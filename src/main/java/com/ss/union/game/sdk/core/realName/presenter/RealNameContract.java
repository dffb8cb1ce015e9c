package com.ss.union.game.sdk.core.realName.presenter;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

/**
 * The real-name page: the server's answer to a device's or an account's verification.
 */
public interface RealNameContract {

    interface RealNameView extends BaseView {
        /**
         * RealNamePresenter always passes isRealName true here. Failures carry the server's code,
         * or -1 when it gave none.
         */
        void onDeviceRealNameSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo);

        void onDeviceRealNameFailure(int code, String message);

        void onAccountRealNameSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo);

        void onAccountRealNameFailure(int code, String message);
    }
}

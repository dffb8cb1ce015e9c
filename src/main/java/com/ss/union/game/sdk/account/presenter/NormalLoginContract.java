package com.ss.union.game.sdk.account.presenter;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The phone-login page: send the SMS code, guest login and the TikTok entry.
 */
public interface NormalLoginContract {

    interface LoginView extends BaseView {
        void onLoginSuccess(User user);

        void onLoginFailed(int errorCode, String errorMessage);

        /**
         * The code went out to mobile (in the area of countryCode); a new one may be asked for
         * after resendSeconds (what MobileLoginContract.View.onCodeSent gives).
         */
        void onSmsCodeSent(String mobile, String countryCode, int resendSeconds);

        /**
         * NormalLoginPresenter calls this for a failed send-code request, with the SMS presenter's
         * code and message.
         */
        void showToast(int errCode, String message);

        void onGuestLoginSuccess(User account);

        void onGuestLoginFailed(int msgCode, String errorMessage);

        void onLogout();

        /**
         * NormalLoginPresenter passes LOGIN_TYPE_DOUYIN as loginType, both here and in
         * onDouyinLoginFailed.
         */
        void onDouyinLoginSuccess(User account, LGAccountConstant.LoginType loginType);

        void onDouyinLoginFailed(int resultCode, String errorMessage, LGAccountConstant.LoginType loginType);
    }
}

package com.ss.union.game.sdk.account.mobile;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Phone number and SMS code login: the page asks for a code and logs in with it.
 */
public interface MobileLoginContract {

    interface View extends BaseView {
        void onSendCodeError(int code, String msg);

        /**
         * The code went to mobile (in the area of countryCode); a new one may be asked for after
         * resendSeconds.
         */
        void onCodeSent(String mobile, String countryCode, int resendSeconds);

        void onLoginError(int code, String msg);

        void onLoginSuccess(User user);
    }

    interface Presenter {
        /**
         * The answer comes to the View through onCodeSent or onSendCodeError.
         */
        void requestSmsCode(String mobile, String countryCode);

        /**
         * smsCode is the code sent to the same mobile and countryCode. The result comes through
         * onLoginSuccess or onLoginError.
         */
        void login(String mobile, String countryCode, String smsCode);
    }
}

/*
 * Drives the phone-login page's three actions and reports each one to the attached LoginView. SMS
 * code requests go to an inner MobileLoginPresenter, whose answers come back through SmsView.
 * Guest and TikTok logins call AccountLoginRequest directly with the page's scene. Each login
 * shows loading before its request and hides it in every answer, and each callback checks the view
 * for null because the page may be detached while a request is out.
 */
package com.ss.union.game.sdk.account.presenter;

import android.app.Activity;

import com.ss.union.game.sdk.account.login.AccountLoginRequest;
import com.ss.union.game.sdk.account.login.LoginCallback;
import com.ss.union.game.sdk.account.mobile.MobileLoginContract;
import com.ss.union.game.sdk.account.mobile.MobileLoginPresenter;
import com.ss.union.game.sdk.account.third.TikTokAuthManager;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;

/**
 * The phone-login page's presenter. The SMS code is asked for through MobileLoginPresenter; a
 * guest login reuses the visitor kept on this device, or gets a new one and keeps it; the TikTok
 * login turns the authorisation's code into the SDK's user.
 */
public class NormalLoginPresenter extends BasePresenter<NormalLoginContract.LoginView> {
    /**
     * The scene is fixed at construction, and every request made here, including those of the SMS
     * presenter, is sent with it.
     */
    private final int scene;
    private final MobileLoginPresenter smsPresenter;

    public NormalLoginPresenter(int scene) {
        this.scene = scene;
        // The SMS presenter is made and attached once, so all of its callbacks land in SmsView and
        // reach this presenter's mView.
        smsPresenter = new MobileLoginPresenter(scene);
        smsPresenter.attach(new SmsView());
    }

    public void sendSmsCode(String phone, String areaCode) {
        smsPresenter.requestSmsCode(phone, areaCode);
    }

    public void guestLogin() {
        Activity activity = ActivityUtils.getTopActivity();
        // With no top activity nothing is read, so the login falls back to a new visitor.
        VisitorUser kept = activity == null ? null : LGAccountDataUtil.readUserDataFromSD(activity);
        // An empty token asks for a new visitor, as AccountLoginService.visitorLogin does. The
        // kept token is sent only when it is marked valid.
        String token = kept != null && kept.tokenValid ? kept.user.token : "";
        showLoading();
        AccountLoginRequest.guestLogin(token, scene, new LoginCallback() {
            @Override
            public void onFail(int code, String msg) {
                // Loading is hidden before the view check, so the indicator is cleared even when
                // the page has gone.
                hideLoading();
                if (mView != null) {
                    mView.onGuestLoginFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(User user) {
                hideLoading();
                if (mView != null) {
                    mView.onGuestLoginSuccess(user);
                }
            }
        });
    }

    /**
     * The TikTok authorisation, then the server login (or bind) with its auth code.
     */
    public void douyinLogin() {
        showLoading();
        // A null top activity makes the manager fail at once with -1, and that failure is handled
        // in this callback's onFail.
        TikTokAuthManager.getInstance().authorize(ActivityUtils.getTopActivity(), new TikTokAuthManager.AuthListener() {
            @Override
            public void onSuccess(String authCode) {
                AccountLoginRequest.douyinLogin(authCode, scene, new LoginCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        // A server failure and an authorisation failure reach the page the same
                        // way, through douyinLoginFailed.
                        douyinLoginFailed(code, msg);
                    }

                    @Override
                    public void onSuccess(User user) {
                        hideLoading();
                        if (mView != null) {
                            mView.onDouyinLoginSuccess(user, LGAccountConstant.LoginType.LOGIN_TYPE_DOUYIN);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                douyinLoginFailed(code, msg);
            }
        });
    }

    /**
     * Shared by both failure paths: it hides loading and reports the failure with the DOUYIN login
     * type.
     */
    private void douyinLoginFailed(int code, String msg) {
        hideLoading();
        if (mView != null) {
            mView.onDouyinLoginFailed(code, msg, LGAccountConstant.LoginType.LOGIN_TYPE_DOUYIN);
        }
    }

    /** Passes the SMS presenter's answers on to the page. */
    private class SmsView implements MobileLoginContract.View {
        @Override
        public void onSendCodeError(int code, String msg) {
            if (mView != null) {
                // A code that could not be sent is shown as a toast with its error code, not as a
                // login failure.
                mView.showToast(code, msg);
            }
        }

        @Override
        public void onCodeSent(String mobile, String countryCode, int resendSeconds) {
            if (mView != null) {
                mView.onSmsCodeSent(mobile, countryCode, resendSeconds);
            }
        }

        // The code is entered and logged in with on the SMS code page, not through this one.
        @Override
        public void onLoginError(int code, String msg) {
        }

        @Override
        public void onLoginSuccess(User user) {
        }

        @Override
        public void showLoading() {
            // The SMS request's loading is this presenter's own indicator, so the page shows a
            // single one.
            NormalLoginPresenter.this.showLoading();
        }

        @Override
        public void hideLoading() {
            NormalLoginPresenter.this.hideLoading();
        }

        @Override
        public void toast(String msg) {
            if (mView != null) {
                mView.toast(msg);
            }
        }
    }
}

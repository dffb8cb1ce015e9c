/*
 * Drives the SMS-code phone login screen. It validates and normalizes the number, asks for a code,
 * then logs in with the entered code, reporting every outcome to mView. Numbers that
 * VirtualPhoneHelper marks as virtual never use the SMS network calls: asking for a code only
 * opens the input, and login checks the code locally before calling
 * AccountLoginRequest.loginWithVirtualMobile. Real numbers go through accountApi.sendCode and then
 * quickLogin, and a successful quickLogin is followed by AccountLoginRequest.requestLogin, which
 * supplies the User. When sendCode asks for a secure captcha, the presenter opens the slider check
 * through turingManager and sends the code again once the check passes.
 */
package com.ss.union.game.sdk.account.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.ss.union.game.sdk.account.SdkBuildInfo;
import com.ss.union.game.sdk.account.event.LoginEventReporter;
import com.ss.union.game.sdk.account.helper.VirtualPhoneHelper;
import com.ss.union.game.sdk.account.login.AccountLoginRequest;
import com.ss.union.game.sdk.account.login.LoginCallback;
import com.ss.union.game.sdk.account.model.PhoneArea;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.event.PageStater;

public class MobileLoginPresenter extends BasePresenter<MobileLoginContract.View> implements MobileLoginContract.Presenter {
    /**
     * Resend countdown in seconds. It is used for virtual numbers and whenever the server gives no
     * positive resend time.
     */
    public static final int RESEND_SECONDS = 30;

    private IBDAccountAPI accountApi;
    /**
     * Stays null if its setup throws. In that case showSliderCaptcha only hides loading and
     * reports events, with no callback to the view.
     */
    private com.bytedance.bdturing.a_2 turingManager;
    /**
     * Caller-supplied scene value. It is passed through to AccountLoginRequest and mapped by
     * getLoginTypeId for analytics.
     */
    private int loginType;

    public MobileLoginPresenter(int loginType) {
        this.loginType = loginType;
        initAccountApi();
    }

    /**
     * The account API is created before the captcha setup, so it exists even when that setup
     * fails; any Throwable from the builder chain is swallowed.
     */
    private void initAccountApi() {
        Context context = GlobalApplicationUtils.getContext();
        this.accountApi = BDAccountDelegate.createBDAccountApi(context);
        try {
            com.bytedance.bdturing.c_2 config = new com.bytedance.bdturing.c_2.a_2()
                    .a(AppIdManager.apAppID())//应用id
                    .b(ConfigManager.AppConfig.appName())//应用名
                    .c(SdkBuildInfo.VERSION_NAME)//版本号
                    .d(context.getResources().getConfiguration().locale.getLanguage())//语言
                    .e(ConfigManager.AppConfig.appChannel())//渠道号
                    .a(com.bytedance.bdturing.c_2.b_2.REGION_CHINA) //地区
                    .i(AppLogManager.getInstance().getDid())//设备id
                    .h(AppLogManager.getInstance().getIid())//安装id
                    .a(context.getApplicationContext())//Application Context
                    .a(1105);
            this.turingManager = com.bytedance.bdturing.a_2.a().a(config);
        } catch (Throwable e) {
        }
    }


    /**
     * Both guard checks report -1 through onSendCodeError and stop. TextUtils.isEmpty runs before
     * replace, so a null number never reaches replace.
     */
    @Override
    public void requestSmsCode(String mobile, String countryCode) {
        //被验证的手机号不能为空
        if (TextUtils.isEmpty(mobile)) {
            if (mView != null) {
                mView.onSendCodeError(
                        -1,
                        "手机号不能为空");
            }
            return;
        }

        // Strips every space before validation, so "138 0013 8000" is checked and sent as
        // "13800138000".
        mobile = mobile.replace(" ", "");

        //被验证的手机号规则有误
        if (!PhoneArea.isValidPhone(mobile, countryCode)) {
            if (mView != null) {
                mView.onSendCodeError(
                        -1,
                        "手机号错误");
            }
            return;
        }

        //中国台湾的手机号码，去掉第一个0;
        if (PhoneArea.TWN.areaCode.equals(countryCode) && mobile.length() == 10
                && mobile.startsWith("0")) {
            // Example: "0912345678" with the TWN area code becomes "912345678". Validation above
            // already ran on the 10-digit form.
            mobile = mobile.substring(1, mobile.length());
        }

        //虚拟手机号：直接显示验证码输入框，不发送短信
        if (VirtualPhoneHelper.isVirtualMobile(mobile)) {
            showCodeInput(mobile, countryCode);
        } else {
            sendCodeRequest(mobile, countryCode);
        }
    }

    private void showCodeInput(String mobile, String countryCode) {
        if (mView != null) {
            mView.onCodeSent(mobile, countryCode, RESEND_SECONDS);
        }
    }

    /**
     * Does nothing when there is no account API. Otherwise it shows loading, and every callback
     * path below hides it again.
     */
    private void sendCodeRequest(final String mobile, final String countryCode) {
        if (accountApi == null) {
            return;
        }
        showLoading();
        // The number travels as "countryCode-mobile", e.g. "86-13800138000".
        accountApi.sendCode(countryCode + "-" + mobile, null, 24, new SendCodeCallback() {
            @Override
            public void onNeedSecureCaptcha(BaseApiResponse response) {

                // Raw cast to the typed response so it can be handed to the helper below, which
                // does not read it.
                MobileApiResponse<SendCodeQueryObj> mobileApiResponse = (MobileApiResponse) response;

                showSliderCaptcha(mobileApiResponse);
            }

            @Override
            public void onSuccess(MobileApiResponse<SendCodeQueryObj> response) {
                PageStater.V1.onEvent("send_message", "success", "sms_code_page", 0, getLoginTypeId());
                hideLoading();
                if (mView != null) {
                    // A server resend time is used only when it is positive; zero, negative or a
                    // missing payload falls back to 30 seconds.
                    if (response != null && response.mobileObj != null && response.mobileObj.mResendTime > 0) {
                        mView.onCodeSent(mobile, countryCode, response.mobileObj.mResendTime);
                    } else {
                        mView.onCodeSent(mobile, countryCode, RESEND_SECONDS);
                    }
                }
            }

            @Override
            public void onError(MobileApiResponse<SendCodeQueryObj> response, int errorCode) {
                hideLoading();
                // Without a response payload, the error stays -1 with empty text, so
                // getErrorMessage falls through to its network-error default.
                int error = -1;
                String errorMsg = "";
                if (response != null && response.mobileObj != null) {
                    errorMsg = response.mobileObj.mErrorMsg;
                    error = response.mobileObj.mError;
                }
                //上报事件：接口调用失败
                LoginEventReporter.reportLoginResult(
                        "mobile_phone",
                        false,
                        error);
                if (mView != null) {
                    mView.onSendCodeError(error, getErrorMessage(error, errorMsg));
                }
            }


            // Hides loading first because the captcha screen takes over, then reports failure
            // reason 3 before the slider is shown on the top activity.
            public void showSliderCaptcha(MobileApiResponse<SendCodeQueryObj> response) {
                hideLoading();

                //上报事件：接口调用失败(手机号:需要验证码验证)
                LoginEventReporter.reportLoginResult(
                        "mobile_phone",
                        false,
                        3);

                //上报数数事件--显示滑块验证码
                PageStater.V1.onEvent(
                        "verification_code",
                        "new_show_slider_verification_code",
                        "",
                        0,
                        getLoginTypeId());


                // On a passed check, the callback calls sendCodeRequest again with the same number
                // and code, and that request may ask for another captcha round.
                if (MobileLoginPresenter.this.turingManager != null) {
                    MobileLoginPresenter.this.turingManager.a(
                            ActivityUtils.getTopActivity(),
                            2,
                            new com.bytedance.bdturing.b_2() {
                                //验证失败后的回调
                                @Override
                                public void a(int code) {
                                    //上报数数事件--验证滑块验证码失败
                                    PageStater.V1.onEvent(
                                            "slide_verification_code_result",
                                            "new_slide_verification_code_fail",
                                            "",
                                            code,
                                            getLoginTypeId());


                                    // The text passed in is never empty, so getErrorMessage
                                    // returns it unchanged, e.g. code 5 shows "验证失败 5".
                                    if (mView != null) {
                                        mView.onSendCodeError(
                                                code,
                                                getErrorMessage(
                                                        code,
                                                        "验证失败 " + code));
                                    }
                                }

                                //验证成功后的回调
                                @Override
                                public void a(int code, String s2, String s3) {
                                    //上报数数事件--滑块验证码验证成功
                                    PageStater.V1.onEvent(
                                            "slide_verification_code_result",
                                            "new_slide_verification_code_success",
                                            "",
                                            0,
                                            getLoginTypeId());


                                    //重新发送验证码请求
                                    sendCodeRequest(mobile, countryCode);
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Server text wins whenever it is non-empty. Only empty or null text is replaced, from a table
     * of known codes 1201 to 1206: error 1206 with no text gives the too-frequent message, and any
     * other code gives the localized network-error string or its built-in fallback.
     */
    private String getErrorMessage(int error, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            switch (error) {
                case 1202:
                    errorMsg = "验证码错误,请重新输入";
                    break;
                case 1205:
                    errorMsg = "验证码发送失败,请稍后重试";
                    break;
                case 1203:
                    errorMsg = "确认验证码正确性，请稍后重试";
                    break;
                case 1204:
                    errorMsg = "确认验证码发送场景的正确性，联系值周人员";
                    break;
                case 1206:
                    errorMsg = "验证码发送太频繁,请稍后再试";
                    break;
                case 1201:
                    errorMsg = "验证码为空，请重试";
                    break;
                default:
                    errorMsg = ResourceUtils.getString("lg_net_work_error", "网络请求失败，请重试");
                    break;
            }
        }
        return errorMsg;
    }

    /**
     * Uses the same virtual-number test as requestSmsCode. The number is not normalized here;
     * spaces are stripped only when user.mobile is formatted on success.
     */
    @Override
    public void login(String mobile, String countryCode, String smsCode) {
        if (VirtualPhoneHelper.isVirtualMobile(mobile)) {
            verifyCode(mobile, countryCode, smsCode);
        } else {
            quickLogin(mobile, countryCode, smsCode);
        }
    }

    private void verifyCode(final String mobile, final String countryCode, String inputCode) {
        // A code that fails the local format check reports -1 at once, with no request and no
        // loading spinner.
        if (VirtualPhoneHelper.isValidCode(inputCode)) {
            showLoading();
            AccountLoginRequest.loginWithVirtualMobile(mobile, inputCode, loginType, new LoginCallback() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    hideLoading();
                    if (mView != null) {
                        mView.onLoginError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess(User user) {
                    // user.mobile is set before the view sees the user, so the screen gets the
                    // formatted number.
                    user.mobile = LGAccountDataUtil.getMobileWithRegular(mobile.replace(" ", ""));
                    hideLoading();
                    if (mView != null) {
                        mView.onLoginSuccess(user);
                    }
                }
            });
        } else {
            if (mView != null) {
                mView.onLoginError(
                        -1,
                        ResourceUtils.getString("lg_virtual_sms_code_error", "验证码输入错误"));
            }
        }
    }

    /**
     * Login runs in two stages under one loading state. The account API checks the code, then the
     * SDK login request builds the User with the cloud-phone login type. Whichever callback ends
     * the flow hides loading.
     */
    private void quickLogin(final String mobile, final String countryCode, String inputCode) {
        showLoading();
        accountApi.quickLogin(countryCode + "-" + mobile, inputCode, null, new QuickLoginCallback() {
            @Override
            public void onSuccess(MobileApiResponse<QuickLoginQueryObj> response) {
                AccountLoginRequest.requestLogin(loginType, LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE, new LoginCallback() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginError(errorCode, errorMsg);
                        }
                        // Failures of the second stage are also passed to BehaviourCheckReporter;
                        // failures of the first stage are not.
                        BehaviourCheckReporter.handleAccountApiError(errorCode,errorMsg);
                    }

                    @Override
                    public void onSuccess(User user) {
                        user.mobile = LGAccountDataUtil.getMobileWithRegular(mobile.replace(" ", ""));
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginSuccess(user);
                        }
                    }
                });
            }

            @Override
            public void onError(MobileApiResponse<QuickLoginQueryObj> response, int error) {
                hideLoading();
                if (mView != null) {
                    // Passes response.errorMsg straight through, without getErrorMessage, so empty
                    // text gets no fallback message here.
                    mView.onLoginError(error, response.errorMsg);
                }
            }
        });
    }

    /**
     * Maps loginType to an analytics id, swapping 2 and 3: 1 becomes 1, 2 becomes 3 and 3 becomes
     * 2. Any other value keeps the default 1.
     */
    int getLoginTypeId() {
        int type = 1;
        switch (loginType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 2;
                break;
        }
        return type;
    }
}

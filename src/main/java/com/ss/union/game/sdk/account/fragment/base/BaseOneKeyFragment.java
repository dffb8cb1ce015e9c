/*
 * Runs the one-key phone login page. It inflates the one-key layout into the base container, fills
 * in the carrier title, phone number and carrier protocol link from OneKeyLoginManager, and runs
 * login in two stages. In this class the carrier login through OneKeyLoginManager.login runs
 * first, and only its success calls loginByTicket, which finishes the account login through
 * LoginByTicketHandler and reports the user or the failure to LoginResultDispatcher and the event
 * trackers. Subclasses supply the scene, the texts, the status bar update and the other-way and
 * failure handlers. The privacy checkbox mirrors a flag held in LGPrivacyPolicyManager and gates
 * the login button, and the static authorizedPhone, filled by requestAuthorize, is used once by
 * the ticket-login success path.
 */
package com.ss.union.game.sdk.account.fragment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.callback.IOneKeyLoginCallBack;
import com.ss.union.game.sdk.account.dispatch.LoginResultDispatcher;
import com.ss.union.game.sdk.account.event.AccountEventReporter;
import com.ss.union.game.sdk.account.login.LoginByTicketHandler;
import com.ss.union.game.sdk.account.login.LoginResultCallback;
import com.ss.union.game.sdk.account.onekey.OneKeyLoginManager;
import com.ss.union.game.sdk.account.result.LGCarrierQueryResult;
import com.ss.union.game.sdk.log.Logger;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.LoadingUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.ViewPropertyUtils;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

/**
 * 一键登录页面基类
 */
public abstract class BaseOneKeyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key read in initArgument; when the key is absent the close button is shown.
     */
    public static final String KEY_IS_SHOW_CLOSE_BTN = "key_is_show_close_btn";

    protected View backButton; //返回键
    protected View closeButton; //关闭键
    protected TextView userAgreementView; //用户协议
    protected TextView privacyPolicyView; //隐私协议
    protected ImageView logoView;
    protected TextView titleView;
    protected LinearLayout contentContainer;
    protected FrameLayout titleContainer;
    protected TextView operatorProtocolView; //运营商协议

    protected TextView onekeyLoginButton;
    protected TextView otherWayLoginButton;
    /**
     * These two defaults stay in force when initArgument gets a null bundle, because it returns
     * before touching them.
     */
    protected boolean showBackButton = false; //默认不显示返回按钮
    protected boolean showCloseButton = true;
    protected Context context;
    /**
     * Set only by updateCarrierInfo, so it stays null until loadData has run, and
     * operator-protocol clicks before that do nothing.
     */
    protected LGCarrierQueryResult carrierResult; // 运营商查询结果

    /**
     * Raw number taken from OneKeyLoginManager in loadData, before it is wrapped in
     * LGCarrierQueryResult.
     */
    public String phone; // 一键登录手机号
    private AgeTipsImageView ageTipsView; //防沉迷
    /**
     * Its checked state is what checkPrivacyAgreed tests before a one-key login starts.
     */
    private CheckBox privacyCheckBox; // 一键登录隐私协议选择框

    /**
     * 授权 获取手机号码
     */
    private static String authorizedPhone;

    /**
     * 当前操作场景
     */
    protected abstract int getScene();

    protected abstract void updateStatusBar();

    protected abstract String getTitleText();

    protected abstract String getOneKeyButtonText();

    protected abstract String getOtherWayButtonText();

    protected abstract void onOtherWayLoginClick();

    /**
     * Shows a loading dialog, asks OneKeyLoginManager to authorize, and forwards each outcome to
     * the caller after the dialog is dismissed.
     */
    protected static void requestAuthorize(IAuthorizeCallBack callback) {
        // Cleared first so that a number from an earlier authorize cannot be applied by
        // loginByTicket when this attempt fails or times out.
        authorizedPhone = null;
        ProgressDialog loadingDialog = LoadingUtils.showDialog();
        final OneKeyLoginManager authorizeManager = OneKeyLoginManager.getInstance();
        authorizeManager.authorize(new IAuthorizeCallBack() {
            @Override
            public void onSuccess(String mobile, String operator) {
                // Kept in a static field because the login success handler in loginByTicket
                // reads it later, after the authorize callback has already returned.
                authorizedPhone = mobile;
                Logger.log("authorizeSuccess,phone:" + mobile + ",netType:" + operator);
                LoadingUtils.dismissDialog(loadingDialog);
                callback.onSuccess(mobile, operator);
            }

            @Override
            public void onFail(String error, String tips) {
                Logger.log("authorizeFail,code:" + error + ",msg:" + tips);
                LoadingUtils.dismissDialog(loadingDialog);
                callback.onFail(error, tips);
                // The manager is released on failure and on timeout but not on success, where the
                // flow goes on to login; onDestroy also releases it.
                authorizeManager.release();
            }

            @Override
            public void onTimeout() {
                Logger.log("authorizeFail:onTimeout");
                LoadingUtils.dismissDialog(loadingDialog);
                callback.onTimeout();
                authorizeManager.release();
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "lg_tt_ss_base_container";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // A null bundle keeps the field defaults: back button hidden, close button shown.
        if (arguments == null) {
            return true;
        }
        showBackButton = canShowBack();
        showCloseButton = arguments.getBoolean(KEY_IS_SHOW_CLOSE_BTN, true);
        return true;
    }

    @Override
    protected void initView() {
        int containerId = ResourceUtils.getIdByName("lg_content_container");
        ViewGroup containerView = this.containerView.findViewById(containerId);
        // Every lookup below searches containerView, so the one-key views must be inflated into it
        // before any of them is found.
        LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutIdByName("lg_tt_ss_login_onekey"), containerView);

        closeButton = getViewProperty("lg_btn_close").click(this).getView();
        backButton = getViewProperty("lg_btn_back").click(this).getView();
        userAgreementView = ((TextView) getViewProperty("lg_tv_login_user_agreement").click(this).underLine().getView());
        privacyPolicyView = ((TextView) getViewProperty("lg_tv_login_privacy_policy").click(this).underLine().getView());
        logoView = findViewByName("lg_tt_ss_base_container_logo");
        titleView = findViewByName("lg_tt_ss_base_container_title");
        contentContainer = findViewByName("lg_content_container");
        titleContainer = findViewByName("lg_title_container");

        // 设置按钮是否显示
        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);

        //一键登录和其他登录
        onekeyLoginButton = ((TextView) getViewProperty("btn_lg_onekey_login").click(this).getView());
        otherWayLoginButton = ((TextView) getViewProperty("btn_lg_otherway_login").click(this).getView());

        // Must come after logoView, titleView, both containers and both buttons are assigned,
        // because applyLayoutMode reads all of them.
        applyLayoutMode(ConfigManager.AppConfig.appIsOhayooProduct());
        ageTipsView = findViewByName("lg_tt_ss_base_container_age_tips");
        // The age tips view gets an AntiShakeClickListener built around this fragment rather than
        // the fragment itself.
        ageTipsView.setOnClickListener(new AntiShakeClickListener(this));
        if (ConfigManager.AppConfig.appIsOhayooProduct()) {
            ageTipsView.init(getActivity(), 2);
        }

        // 隐私协议选择框
        privacyCheckBox = findViewByName("lg_privacy_checkbox");
        // 扩展点击区域
        UIUtils.expandClickRegion(privacyCheckBox, 36);
        // Every change is written to the shared login-privacy flag, so any page reading
        // LGPrivacyPolicyManager sees the user's latest choice.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LGPrivacyPolicyManager.setLoginPrivacyChecked(isChecked);
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The flag is read again each time the page becomes visible, since another page may have
        // changed it; setChecked fires the listener above, which writes the same value back.
        privacyCheckBox.setChecked(LGPrivacyPolicyManager.isLoginPrivacyChecked());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The abstract getters return resource names, which ResourceUtils.getString turns into the
        // displayed text.
        titleView.setText(ResourceUtils.getString(getTitleText()));
        onekeyLoginButton.setText(ResourceUtils.getString(getOneKeyButtonText()));
        otherWayLoginButton.setText(ResourceUtils.getString(getOtherWayButtonText()));
    }

    @Override
    protected void loadData() {
        String number = OneKeyLoginManager.getInstance().getPhone();
        String operatorType = OneKeyLoginManager.getInstance().getCarrier();
        // Maps the carrier string to an event value, e.g. "unicom" becomes "liantong"; any other
        // value, including null, sends no event but is still parsed below.
        if (TextUtils.equals(operatorType, "mobile")) {
            trackEvent("operator_certification", "yidong");
        } else if (TextUtils.equals(operatorType, "unicom")) {
            trackEvent("operator_certification", "liantong");
        } else if (TextUtils.equals(operatorType, "telecom")) {
            trackEvent("operator_certification", "dianxin");
        }
        phone = number;
        LGCarrierQueryResult result = LGCarrierQueryResult.parse(number, operatorType);

        updateCarrierInfo(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here whatever the login outcome, so the manager does not outlive the page.
        OneKeyLoginManager.getInstance().release();
    }

    protected void updateCarrierInfo(LGCarrierQueryResult carrierQueryResult) {
        carrierResult = carrierQueryResult;
        View operatorView = findViewByName("tv_lg_login_operator");
        TextView phoneView = findViewByName("tv_lg_login_phone");
        View oneKeyButton = findViewByName("btn_lg_onekey_login");
        TextView otherWayButton = findViewByName("btn_lg_otherway_login");
        View privacyContainer = findViewByName("lg_tt_ss_login_one_key_privacy_container");

        // getViewProperty finds the same views again by id; the local variables above are only
        // used for the layout changes below.
        getViewProperty("tv_lg_login_operator").text(carrierQueryResult.getCarrierTitle());

        getViewProperty("tv_lg_login_phone").text(carrierQueryResult.getPhone());
        operatorProtocolView = (TextView) getViewProperty("tv_lg_login_operator_protocol")
                .text(carrierQueryResult.getCarrierProtocol()).underLine().click(this).getView();


        // Only non-Ohayoo apps get these extra margins, text sizes and bold text; Ohayoo apps keep
        // the values from the layout file.
        if (!ConfigManager.AppConfig.appIsOhayooProduct()) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) operatorView.getLayoutParams();
            layoutParams.topMargin = UIUtils.dip2Px(18.0F);
            operatorView.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams phoneMarginParams = (ViewGroup.MarginLayoutParams) phoneView.getLayoutParams();
            phoneMarginParams.topMargin = UIUtils.dip2Px(8.0F);
            phoneView.setLayoutParams(phoneMarginParams);
            phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

            ViewGroup.MarginLayoutParams onekeyMarginParams = (ViewGroup.MarginLayoutParams) oneKeyButton.getLayoutParams();
            onekeyMarginParams.topMargin = UIUtils.dip2Px(34.0F);
            oneKeyButton.setLayoutParams(onekeyMarginParams);

            ViewGroup.MarginLayoutParams otherwayMarginParams = (ViewGroup.MarginLayoutParams) otherWayButton.getLayoutParams();
            otherwayMarginParams.topMargin = UIUtils.dip2Px(16.0F);
            otherWayButton.setLayoutParams(otherwayMarginParams);
            otherWayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            otherWayButton.getPaint().setFakeBoldText(true);

            ViewGroup.MarginLayoutParams privacyMarginParams = (ViewGroup.MarginLayoutParams) privacyContainer.getLayoutParams();
            privacyMarginParams.topMargin = UIUtils.dip2Px(13.0F);
            privacyMarginParams.bottomMargin = UIUtils.dip2Px(26.0F);
            privacyContainer.setLayoutParams(privacyMarginParams);
        }

    }

    /**
     * Chooses between a logo header and a title header; true shows the logo and hides the title,
     * false does the reverse.
     */
    private void applyLayoutMode(boolean useLogoMode) {
        // Without a logo view nothing is changed, not even the title's visibility.
        if (logoView == null) {
            return;
        }

        logoView.setVisibility(useLogoMode ? View.VISIBLE : View.GONE);
        titleView.setVisibility(useLogoMode ? View.GONE : View.VISIBLE);

        // Logo mode keeps the layout file's spacing; only title mode resizes the header.
        if (useLogoMode) {
            return;
        }

        // Title mode removes the content's top margin, fixes the title bar at 64 dp and moves the
        // back and close buttons to fit it.
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        contentLayoutParams.topMargin = 0;
        contentContainer.setLayoutParams(contentLayoutParams);

        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
        titleLayoutParams.height = UIUtils.dip2Px(64.0F);
        titleContainer.setLayoutParams(titleLayoutParams);

        ViewGroup.MarginLayoutParams backButtonLayoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        backButtonLayoutParams.topMargin = UIUtils.dip2Px(24.0F);
        backButtonLayoutParams.leftMargin = UIUtils.dip2Px(22.0F);
        backButton.setLayoutParams(backButtonLayoutParams);

        FrameLayout.LayoutParams closeButtonLayoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeButtonLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeButtonLayoutParams.topMargin = 0;
        closeButtonLayoutParams.rightMargin = UIUtils.dip2Px(21.0F);
        closeButton.setLayoutParams(closeButtonLayoutParams);
    }

    /**
     * 一键登录失败回调
     *
     * @param code    错误码
     * @param message 错误消息
     */
    protected abstract void onOneKeyLoginFailed(String code, String message);

    /**
     * The caller's variable type picks T; if it does not match the real view class, the
     * ClassCastException comes at the assignment. findViewById returns null when no view has the
     * id.
     */
    public <T extends View> T findViewByName(String name) {
        int id = ResourceUtils.getIdByName(name);
        return containerView.findViewById(id);
    }

    /**
     * Builds a new wrapper on each call, so chained settings only apply to that one view.
     */
    protected ViewPropertyUtils getViewProperty(String name) {
        View view = containerView.findViewById(ResourceUtils.getIdByName(name));
        return new ViewPropertyUtils(view);
    }

    protected void trackEvent(String key, String value) {
        PageStater.V1.onEvent(key, value);
    }


    /**
     * Set when the fragment is created, so a click less than 500 ms after creation is ignored too.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Every click resets the timer, even an ignored one: taps at 0, 300 and 700 ms are all checked
     * against the previous tap, so 300 (gap 300) and 700 (gap 400) are both dropped.
     */
    @Override
    public void onClick(View view) {
        // 500ms 内的重复点击不处理
        if (System.currentTimeMillis() - lastClickTime > 500) {
            handleClick(view);
        }
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Compares the clicked view by identity against each stored view; a view not listed here does
     * nothing.
     */
    public void handleClick(View view) {
        if (view == closeButton) {
            close();
            // Closing also resets the shared privacy flag, so the next page starts unchecked.
            updateStatusBar();
            LGPrivacyPolicyManager.setLoginPrivacyChecked(false);
            AccountEventReporter.reportClose(getScene());
            // The caller hears of the cancel as a failure with code -1004 for the current scene.
            LoginResultDispatcher.getInstance().notifyFail(-1004, "您好，您已取消操作", getScene());
        } else if (view == userAgreementView) {
            AccountEventReporter.reportClick("user_agreement");
            LGPrivacyPolicyManager.openUserProtocol(BaseOneKeyFragment.this);
        } else if (view == privacyPolicyView) {
            AccountEventReporter.reportClick("phone_privacy");
            LGPrivacyPolicyManager.openPrivacyProtocol(BaseOneKeyFragment.this);
        } else if (view == backButton) {
            back();
        } else if (view == onekeyLoginButton) {
            // Routes through onOneKeyLoginClick so the privacy checkbox is checked before any login
            // request is sent.
            onOneKeyLoginClick();
        } else if (view == otherWayLoginButton) {
            AccountEventReporter.reportClick("other_login_click");
            onOtherWayLoginClick();
        } else if (view == operatorProtocolView) {
            if (carrierResult != null) {
                String operator = carrierResult.getCarrier();
                // Defaults to 1, so an unknown carrier string is reported the same as "mobile";
                // "unicom" gives 2 and "telecom" gives 3.
                int iop = 1;
                if (TextUtils.equals(operator, "mobile")) {
                    iop = 1;
                } else if (TextUtils.equals(operator, "unicom")) {
                    iop = 2;
                } else if (TextUtils.equals(operator, "telecom")) {
                    iop = 3;
                }
                PageStater.V1.onEvent("click_operator_service_terms", "user_click_operator_service_terms", String.valueOf(iop));
                openCarrierProtocol(carrierResult.getCarrierProtocolUrl(), carrierResult.getCarrierProtocol(), 0);
            }
        } else if (view == ageTipsView) {
            // Age tips detail opens from here when its click reaches handleClick.
            LGAgeTipsDetailFragment.show(this);
        }
    }

    /**
     * 用户手动点击一键登录按钮
     */
    protected void onOneKeyLoginClick() {
        // Stops here with a toast when the checkbox is unchecked, so no login request is sent and
        // no click event is reported.
        if (!checkPrivacyAgreed()) {
            return;
        }
        oneKeyLogin();
        // Reported only after the privacy check passes and the login has been started.
        AccountEventReporter.reportLoginClick("phone_login_click", "mobile_phone");
    }

    /**
     * A successful carrier login only hands the flow to loginByTicket; the loading
     * indicator stays up until the ticket login finishes.
     */
    protected void oneKeyLogin() {
        showLoading();
        OneKeyLoginManager.getInstance().login(getActivity(), new IOneKeyLoginCallBack() {
            @Override
            public void onSuccess(LoginByTicketResponse response) {
                loginByTicket();
            }

            @Override
            public void onFail(String code, String msg) {
                // On carrier failure the loading is hidden, the parsed code reported and a generic
                // toast shown before the subclass hook runs.
                hideLoading();
                AccountEventReporter.reportLoginResult("mobile_phone", false, OneKeyLoginManager.parseErrorCode(code));
                ToastUtils.getInstance().toast(ResourceUtils.getString("lg_login_onekey_fail"));
                onOneKeyLoginFailed(code, msg);
            }
        });

    }

    protected void openCarrierProtocol(String url, String title, int index) {
        navigation(BrowserFragment.newInstance(url, title, false));
    }

    protected final void loginByTicket() {

        // The scene is passed so the handler knows whether this is a login, bind or switch.
        LoginByTicketHandler.login(getScene(), new LoginResultCallback() {
            @Override
            public void onFail(int error, String msg) {
                // Returns before hideLoading and getResources when the fragment has no activity,
                // since getResources needs an attached fragment.
                if (getActivity() == null)
                    return;
                hideLoading();
                // Only one branch can match because each reads getScene; any other scene sends no
                // event here but still shows the toast and reports the result.
                if (isLoginMode()) {
                    PageStater.V1.onEvent("login_fail", LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE.getName(), "manual", error, 6L);
                } else if (isBindMode()) {
                    PageStater.V1.onEvent("bind_fail", LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE.getName(), "manual", error, 6L);
                } else if (isSwitchMode()) {
                    PageStater.V1.onEvent("switch_fail", LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE.getName(), "manual", error, 6L);
                }
                // A server message is shown as is; otherwise the code picks a resource message and
                // is appended, e.g. error 1001 gives "<message>(1001)".
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.getInstance().toast(msg);
                } else {
                    ToastUtils.getInstance().toast(getResources().getString(OneKeyLoginManager.getErrorMessageResId(error)) + "(" + error + ")");
                }

                AccountEventReporter.reportLoginResult("mobile_phone", false, error);
                Logger.log("handleMsg() login fail, error:" + error + ",msg:" + msg);

            }

            @Override
            public void onSuccess(User user) {
                // The page closes before the loading is hidden and before the caller is notified.
                close();
                hideLoading();
                // Spaces are stripped before the number is formatted, so "1 23" becomes "123"; the
                // field is then cleared so the number is used only once.
                if (!TextUtils.isEmpty(authorizedPhone)) {
                    String phone = authorizedPhone.replace(" ", "");
                    user.mobile = LGAccountDataUtil.getMobileWithRegular(phone);
                    authorizedPhone = null;
                }
                if (isLoginMode()) {
                    PageStater.V1.onEvent("login_success", LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE.getName(), "manual");
                } else if (isBindMode()) {
                    PageStater.V1.onEvent("bind_success", LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE.getName(), "manual");
                } else if (isSwitchMode()) {
                    PageStater.V1.onEvent("switch_success", LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE.getName(), "manual");
                }

                AccountEventReporter.reportLoginResult("mobile_phone", true, 0);
                // The user, with the mobile set from authorize when there was one, goes to the
                // dispatcher last, after all events are sent.
                LoginResultDispatcher.getInstance().notifySuccess(user, getScene());
            }

        });
    }

    /**
     * Reads the checkbox itself rather than the shared flag; onVisible keeps the two the same.
     */
    private boolean checkPrivacyAgreed() {
        if (!privacyCheckBox.isChecked()) {
            ToastUtils.getInstance().toast("阅读并同意底部相关协议才可登录");
            return false;
        }

        return true;
    }

    /**
     * Returns the value from initArgument, or true when no bundle was given.
     */
    protected boolean isShowCloseButton() {
        return showCloseButton;
    }

    /**
     * Scene values: 1 is login, 2 is bind and 3 is switch. These checks choose the event names
     * used in loginByTicket.
     */
    protected boolean isLoginMode() {
        return getScene() == 1;
    }

    protected boolean isSwitchMode() {
        return getScene() == 3;
    }

    protected boolean isBindMode() {
        return getScene() == 2;
    }
}

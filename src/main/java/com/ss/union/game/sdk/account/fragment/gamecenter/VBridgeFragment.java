/*
 * Runs account login, bind and switch-account flows without any UI of its own, handing each one to
 * VCenter as a parameter string built from the fragment arguments. VCenter either finishes a flow
 * itself, reporting success or failure to AccountCallbackManager, or hands control back for a
 * guest login or a saved-token auto-login run through AccountLoginService. Those login results go
 * to LoginResultDispatcher, the event reporters and AccountCallbackManager. The visitorUser field
 * carries the stored visitor record from guestLogin to the auto-login failure handler. The
 * fragment registers with VPageManager in onCreate and unregisters in onDestroy.
 */
package com.ss.union.game.sdk.account.fragment.gamecenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.account.callback.AccountCallbackManager;
import com.ss.union.game.sdk.account.event.LoginEventReporter;
import com.ss.union.game.sdk.account.login.AccountLoginService;
import com.ss.union.game.sdk.account.login.LoginCallback;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.vapp.VLog;
import com.ss.union.game.sdk.log.Logger;
import com.ss.union.game.sdk.vcenter.VCenter;
import com.ss.union.game.sdk.vcenter.VLoginResultListener;
import com.ss.union.game.sdk.vcenter.account.VAccountParams;
import com.ss.union.game.sdk.vcenter.account.callback.VAccountCallback;
import com.ss.union.game.sdk.vcenter.account.callback.VLoginCallback;
import com.ss.union.game.sdk.vcenter.core.page.VPageManager;
import com.ss.union.game.sdk.vcenter.param.VBridgeParams;

public class VBridgeFragment extends BaseFragment implements VPageManager.PageListener {

    public static final String API_TYPE_KEY = "KEY_API_TYPE";
    public static final String SHOW_CLOSE_BTN_KEY = "KEY_SHOW_CLOSE_BTN";
    /**
     * newInstance never sets this key, so onCreate reads it with a default of false; a caller that
     * wants the auto-login-fail flag must put it into the arguments itself.
     */
    public static final String FROM_AUTO_LOGIN_FAIL_KEY = "KEY_FROM_AUTO_LOGIN_FAIL";

    private static final String V_ACCOUNT_KEY = "V_ACCOUNT";

    /**
     * Set by guestLogin from stored data, and read by visitorAutoLoginCallback to mark a rejected
     * token invalid before saving it back.
     */
    private VisitorUser visitorUser;

    /**
     * @param apiType 1 login, 2 bind, 3 switch
     */
    public static VBridgeFragment newInstance(int apiType, boolean showCloseBtn) {
        // onCreate reads these arguments, so they must be attached before the fragment is created;
        // an apiType other than 1, 2 or 3 starts no flow.
        Bundle arguments = new Bundle();
        arguments.putInt(API_TYPE_KEY, apiType);
        arguments.putBoolean(SHOW_CLOSE_BTN_KEY, showCloseBtn);
        VBridgeFragment fragment = new VBridgeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        // A null layout id, together with the null view from onCreateView, leaves this fragment
        // with nothing to draw; it only bridges calls.
        return null;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any flow starts and paired with the unregister in onDestroy.
        VPageManager.getInstance().register(this);

        // Arguments are required here; newInstance supplies them.
        Bundle arguments = getArguments();
        int type = arguments.getInt(API_TYPE_KEY);
        boolean isShowClose = arguments.getBoolean(SHOW_CLOSE_BTN_KEY);
        boolean fromAutoLoginFail = arguments.getBoolean(FROM_AUTO_LOGIN_FAIL_KEY, false);

        // The auto-login-fail flag is set before the shared setters, so one builder produces the
        // single parameter string used by every flow type.
        VBridgeParams.Builder accountBuilder = VAccountParams.builder();
        if (fromAutoLoginFail) {
            accountBuilder.setFromAutoLoginFail();
        }
        String config = accountBuilder
                .setShowBack(canShowBack())
                .setShowClose(isShowClose)
                .build()
                .toParamString();
        // Dispatch by apiType: 1 starts login, 3 starts switch account and 2 starts bind.
        if (type == 1) {
            startLogin(config);
        } else if (type == 3) {
            startSwitchAccount(config);
        } else if (type == 2) {
            startBindAccount(config);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void guestLogin() {
        // When guest login is not allowed, this returns before showing loading or calling any
        // login service, so no result is dispatched.
        if (!ConfigManager.LoginConfig.isAllowGuestLoginSwitch()) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("cp_not_allow_guest_login_tip"));
            Logger.log("cp do not allow guest login");
            return;
        }

        VLog.Account.d("visitorOauth");

        PageStater.V1.onEvent(
                "click_login",
                "GUEST"
        );

        // Every callback below calls hideLoading on both success and failure.
        showLoading();

        // Kept in a field so that visitorAutoLoginCallback can invalidate this same record if the
        // server rejects its token.
        visitorUser = LGAccountDataUtil.readUserDataFromSD(ActivityUtils.getTopActivity());

        //之前登录过
        if (visitorUser != null && visitorUser.tokenValid) {
            VLog.Account.d("auto Login, login select");

            PageStater.V1.onEvent(
                    "new_auto_login",
                    "GUEST"
            );
            // A stored record with a valid token goes to token auto-login; otherwise a fresh
            // visitor login runs.
            AccountLoginService.autoLogin(visitorUser.user.token, visitorAutoLoginCallback);
        } else {
            VLog.Account.d("visitor Login, login select");
            AccountLoginService.visitorLogin(visitorLoginCallback);
        }
    }

    /**
     * Final callback of the guest path. Its result is dispatched to the VCenter listener stored in
     * LoginResultDispatcher and reported to AccountCallbackManager with source 1.
     */
    private LoginCallback visitorLoginCallback = new LoginCallback() {
        @Override
        public void onFail(int code, String msg) {
            VLog.Account.d("visitor Login fail code = " + code + " msg = " + msg);

            LoginResultDispatcher.dispatch(false, code, msg);

            hideLoading();

            LoginEventReporter.reportLoginResult(
                    "guest",
                    false,
                    code);

            PageStater.V1.onEvent(
                    "login_fail",
                    "GUEST",
                    "manual",
                    code,
                    6L);

            // Code 50000 skips the toast and the handleLoginFail code mapping, reports the failure
            // directly and then resets the callback manager.
            if (code == 50000) {
                AccountCallbackManager.getInstance().onLoginFail(code, msg, 1);
                AccountCallbackManager.getInstance().reset();
            } else {
                ToastUtils.getInstance().toast(code + ":" + msg);
                handleLoginFail(1, code, msg);
            }

        }

        @Override
        public void onSuccess(User user) {
            VLog.Account.d("visitor Login success");

            hideLoading();

            PageStater.V1.onEvent(
                    "login_success",
                    "GUEST",
                    "manual");
            notifyLoginSuccess(user, 1);

            LoginEventReporter.reportLoginResult(
                    "guest",
                    true,
                    0);

            // The success dispatch runs after AccountCallbackManager has been notified.
            LoginResultDispatcher.dispatch(true, 0, "");
        }
    };

    /**
     * Handles auto-login with a stored visitor token. On a failure with codes 10000, 10001, 10010
     * or 10012 it falls back to a fresh visitor login instead of failing.
     */
    private LoginCallback visitorAutoLoginCallback = new LoginCallback() {
        @Override
        public void onFail(int code, String msg) {
            VLog.Account.d("visitor auto Login, from auto login fail, " + code + ":" + msg);

            hideLoading();

            PageStater.V1.onEvent(
                    "login_fail",
                    "guest",
                    "manual",
                    code,
                    6L);

            //账号状态特殊处理
            if (code == 10000 || code == 10001 || code == 10010 || code == 10012) {
                // Marking the token invalid and saving it means the next guestLogin skips
                // auto-login. No dispatch happens here, because visitorLoginCallback dispatches
                // the final result.
                if (visitorUser != null) {
                    visitorUser.tokenValid = false;
                    LGAccountDataUtil.saveUserData2SD(ActivityUtils.getTopActivity(), visitorUser);
                }
                AccountLoginService.visitorLogin(visitorLoginCallback);
            } else {
                // For any other code, the failure ends the flow.
                LoginResultDispatcher.dispatch(false, code, msg);

                ToastUtils.getInstance().toast(code + ":" + msg);
                handleLoginFail(1, code, msg);
            }
        }

        @Override
        public void onSuccess(User user) {
            VLog.Account.d("visitor auto Login success");

            hideLoading();
            notifyLoginSuccess(user, 1);

            LoginResultDispatcher.dispatch(true, 0, "");
        }
    };

    /**
     * Handles auto-login with the saved login token chosen in onContinueAutoLogin. Unlike the
     * visitor variant, it dispatches failure for every code, including the four codes that reopen
     * login.
     */
    private LoginCallback autoLoginCallback = new LoginCallback() {
        @Override
        public void onFail(int code, String msg) {
            VLog.Account.d("auto Login, from auto login fail, " + code + ":" + msg);

            LoginResultDispatcher.dispatch(false, code, msg);

            hideLoading();

            PageStater.V1.onEvent(
                    "login_fail",
                    "guest",
                    "manual",
                    code,
                    6L);

            //账号状态特殊处理
            if (code == 10000 || code == 10001 || code == 10010 || code == 10012) {
                // After 50 ms the VCenter login page is reopened with the auto-login-fail flag
                // set. The arguments are read when the runnable runs, not when the failure
                // arrives.
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle arguments = getArguments();

                        boolean isShowClose = arguments.getBoolean(SHOW_CLOSE_BTN_KEY);
                        String config = VAccountParams.builder()
                                .setShowBack(canShowBack())
                                .setShowClose(isShowClose)
                                .setFromAutoLoginFail()
                                .build()
                                .toParamString();
                        // Starting login again registers a new VCenter callback, and its guest or
                        // continue branch replaces LoginResultDispatcher.listener.
                        startLogin(config);
                    }
                }, 50);
            } else {
                ToastUtils.getInstance().toast(code + ":" + msg);
                handleLoginFail(1, code, msg);
            }
        }

        @Override
        public void onSuccess(User user) {
            VLog.Account.d("auto Login, from auto login success");

            hideLoading();
            notifyLoginSuccess(user, 1);

            LoginResultDispatcher.dispatch(true, 0, "");
        }
    };

    /**
     * The source is 1 for login and 3 for switch; bind reports to AccountCallbackManager directly
     * with 2.
     */
    private void notifyLoginSuccess(User user, int source) {
        AccountCallbackManager.getInstance().onLoginSuccess(user, source);
    }

    @Override
    public void showLoadingDialog() {

    }

    /**
     * The guest and continue-auto-login branches close the VCenter page with back(), store its
     * result listener and run the login here. The success and fail branches close the page and
     * report directly, without touching LoginResultDispatcher.
     */
    private void startLogin(String config) {

        VLog.Account.d("login start " + config);
        VCenter.getInstance().login(config, new VLoginCallback() {
            @Override
            public void onGuestNormalLogin(VLoginResultListener result) {
                VLog.Account.d("login start onGuestNormalLogin");
                back();

                // The listener must be stored before guestLogin starts, because the visitor
                // callbacks dispatch to it.
                LoginResultDispatcher.listener = result;
                guestLogin();
            }

            @Override
            public void onContinueAutoLogin(VLoginResultListener result) {
                VLog.Account.d("login start onContinueAutoLogin");
                back();

                LoginResultDispatcher.listener = result;
                AccountLoginService.autoLogin(LGAccountDataUtil.getLoginToken(), autoLoginCallback);
            }

            @Override
            public void onSuccess(int loginType, User user) {
                VLog.Account.d("login start onSuccess");
                close();
                notifyLoginSuccess(user, 1);
            }

            @Override
            public void onFail(int loginType, int code, String msg, String data) {
                VLog.Account.d("login start onFail " + code + " " + msg);

                close();
                handleLoginFail(1, code, msg);
            }
        });
    }

    /**
     * Code -301 is rewritten to -1004, and -1004 also calls back() before reporting. For example,
     * -301 is reported as -1004 after back(); every other code passes through unchanged.
     */
    private void handleLoginFail(int source, int code, String msg) {
        if (code == -301) {
            code = -1004;
        }

        if (code == -1004) {
            back();
        }

        AccountCallbackManager.getInstance().onLoginFail(code, msg, source);
    }

    private void startSwitchAccount(String config) {
        VLog.Account.d("switchAccount start " + config);
        // Switch-account results are reported with source 3.
        VCenter.getInstance().switchAccount(config, new VAccountCallback() {
            @Override
            public void onSuccess(int loginType, User user) {
                VLog.Account.d("switchAccount start success ");
                close();
                notifyLoginSuccess(user, 3);

            }

            @Override
            public void onFail(int loginType, int code, String msg, String data) {
                VLog.Account.d("switchAccount start onFail " + code + " " + msg);
                close();
                handleLoginFail(3, code, msg);

            }
        });

    }

    private void startBindAccount(String config) {
        VLog.Account.d("bindAccount start " + config);
        VCenter.getInstance().bindAccount(config, new VAccountCallback() {
            @Override
            public void onSuccess(int loginType, User user) {
                VLog.Account.d("bindAccount start success");
                close();
                AccountCallbackManager.getInstance().onLoginSuccess(user, 2);

            }

            @Override
            public void onFail(int loginType, int code, String msg, String data) {
                VLog.Account.d("bindAccount start onFail " + code + " " + msg);
                // A bind failure uses back() rather than close(), and is then reported with source
                // 2.
                back();
                handleLoginFail(2, code, msg);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VPageManager.getInstance().unregister(this);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            // A 10 ms animator with no target that moves translationX from 0 to 0, so fragment
            // transitions show no visible movement. If creating it throws, the default animator is
            // used instead.
            ObjectAnimator animator = ObjectAnimator.ofFloat(null, "translationX", 0, 0);
            animator.setDuration(10);
            return animator;
        } catch (Throwable e) {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

}

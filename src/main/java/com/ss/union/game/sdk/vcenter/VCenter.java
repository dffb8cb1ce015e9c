package com.ss.union.game.sdk.vcenter;

import android.text.TextUtils;

import com.ss.union.game.sdk.account.LGAccountService;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.dispatch.LoginResultDispatcher;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.vapp.VLog;
import com.ss.union.game.sdk.vcenter.account.callback.VAccountCallback;
import com.ss.union.game.sdk.vcenter.account.callback.VLoginCallback;
import com.ss.union.game.sdk.vcenter.core.page.VPageManager;
import com.ss.union.game.sdk.vcenter.param.VBridgeParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game centre's account flows. It draws no pages of its own: a login continues with the saved
 * token, or else as a guest, both handed back to the caller to run; bind, switch and a login
 * without guests run the SDK's phone-login page in their scene, whose result the caller hears.
 */
public class VCenter {
    private static final VCenter INSTANCE = new VCenter();

    /** How a login handed to the caller ended. */
    private final VLoginResultListener loginResult = new VLoginResultListener() {
        @Override
        public void onLoginResult(boolean success, int code, String msg) {
            // The outcome of a handed-back login is only logged here.
            VLog.Account.d("login result " + success + " " + code + " " + msg);
        }
    };

    public static VCenter getInstance() {
        return INSTANCE;
    }

    public void login(String config, final VLoginCallback callback) {
        final JSONObject params = parse(config);
        VPageManager.getInstance().showLoadingDialog();
        // Posted, so the choice runs in a later main-thread turn, after login returns.
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The saved token is used unless the caller says auto-login already failed; then
                // guest login if allowed, else the phone page.
                if (!params.optBoolean(VBridgeParams.FROM_AUTO_LOGIN_FAIL)
                        && !TextUtils.isEmpty(LGAccountDataUtil.getLoginToken())) {
                    callback.onContinueAutoLogin(loginResult);
                } else if (ConfigManager.LoginConfig.isAllowGuestLoginSwitch()) {
                    callback.onGuestNormalLogin(loginResult);
                } else {
                    showLoginPage(LGAccountService.SCENE_LOGIN, params, callback);
                }
            }
        }, 0);
    }

    public void switchAccount(String config, VAccountCallback callback) {
        showLoginPage(3, parse(config), callback);
    }

    public void bindAccount(String config, VAccountCallback callback) {
        showLoginPage(2, parse(config), callback);
    }

    /**
     * Opens the phone-login page in that scene and takes its one result from the dispatcher, in
     * place of the game, which hears it from the caller.
     */
    private void showLoginPage(final int scene, JSONObject params, final VAccountCallback callback) {
        // Registered before the page opens, so the page's one result comes here and not to the
        // game's global callback.
        LoginResultDispatcher.getInstance().takeNextResult(new LGGlobalLoginCallback() {
            @Override
            public void onSuccess(User user, int prevLoginType) {
                callback.onSuccess(scene, user);
            }

            @Override
            public void onFail(LGSDKResult result, int prevLoginType) {
                // result.getCode() and getMsg() are passed through unchanged.
                callback.onFail(scene, result.getCode(), result.getMsg(), null);
            }
        });
        VLog.Account.d("login page, scene " + scene);
        // SHOW_CLOSE reads false when the config leaves it out.
        new OperationBuilder(NormalLoginFragment.newInstance(scene, params.optBoolean(VBridgeParams.SHOW_CLOSE))).show();
    }

    private static JSONObject parse(String config) {
        try {
            return new JSONObject(config);
        } catch (JSONException e) {
            // Malformed config becomes an empty object, so every flag reads false.
            return new JSONObject();
        }
    }
}

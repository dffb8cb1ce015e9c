/*
 * Chooses between the carrier one-key page and a fallback page. showOrElse asks for
 * pre-authorisation and, on success, opens this page with the scene and the close-button flag; on
 * failure or timeout it opens the given fallback instead. Once the page is open, choosing another
 * way and a failed one-key login both lead to the phone-login page, under the same scene and
 * close-button setting.
 */
package com.ss.union.game.sdk.account.fragment.onekey;

import android.os.Bundle;

import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.fragment.base.BaseOneKeyFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

/**
 * The carrier one-key login page, in the scene its arguments give (1 login, 2 bind, 3 switch).
 */
public class OneKeyLoginFragment extends BaseOneKeyFragment {
    private static final String KEY_SCENE = "key_login_scene";

    /**
     * Opens the page once the carrier has authorised this device's number; otherwise opens the
     * fallback page.
     */
    public static void showOrElse(final int scene, final boolean showCloseBtn, final BaseFragment fallback) {
        requestAuthorize(new IAuthorizeCallBack() {
            @Override
            public void onSuccess(String mobile, String operator) {
                // The authorised number and carrier passed to onSuccess are not kept; the page
                // receives only the scene and the close flag.
                Bundle arguments = new Bundle();
                arguments.putInt(KEY_SCENE, scene);
                arguments.putBoolean(KEY_IS_SHOW_CLOSE_BTN, showCloseBtn);
                OneKeyLoginFragment page = new OneKeyLoginFragment();
                page.setArguments(arguments);
                new OperationBuilder(page).show();
            }

            @Override
            public void onFail(String error, String tips) {
                // A failure and a timeout are handled alike: the fallback opens, and this code
                // shows neither the error nor the tips.
                new OperationBuilder(fallback).show();
            }

            @Override
            public void onTimeout() {
                new OperationBuilder(fallback).show();
            }
        });
    }

    @Override
    protected int getScene() {
        Bundle arguments = getArguments();
        // Defaults to 1, the plain login, when the arguments or the scene are missing.
        return arguments == null ? 1 : arguments.getInt(KEY_SCENE, 1);
    }

    // The status bar belongs to the dialog's window, which closes with the page.
    @Override
    protected void updateStatusBar() {
    }

    @Override
    protected String getTitleText() {
        return "lg_onekey_title";
    }

    @Override
    protected String getOneKeyButtonText() {
        return "lg_onekey_login";
    }

    @Override
    protected String getOtherWayButtonText() {
        return "lg_onekey_other_way";
    }

    @Override
    protected void onOtherWayLoginClick() {
        navigation(NormalLoginFragment.newInstance(getScene(), isShowCloseButton()));
    }

    @Override
    protected void onOneKeyLoginFailed(String code, String message) {
        // A failed one-key login moves the player on to the phone page rather than reporting a
        // failure to the game.
        onOtherWayLoginClick();
    }
}

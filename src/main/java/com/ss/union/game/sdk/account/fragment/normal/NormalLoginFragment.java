/*
 * Builds the phone-login page with its scene and close-button flag stored in its arguments. The
 * title is chosen from the scene through the inherited isBindLogin and isSwitchLogin checks.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;

/**
 * The phone-login page, in the scene its arguments give (1 login, 2 bind, 3 switch).
 */
public class NormalLoginFragment extends BaseNormalLoginFragment {
    private static final String KEY_SCENE = "key_login_scene";

    public static NormalLoginFragment newInstance(int scene, boolean showCloseBtn) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_SCENE, scene);
        arguments.putBoolean(showCloseBtnKey, showCloseBtn);
        NormalLoginFragment fragment = new NormalLoginFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected String getTitleText() {
        if (isBindLogin()) {
            return "绑定手机号";
        }
        return isSwitchLogin() ? "切换账号" : "手机号登录";
    }

    @Override
    protected String getOtherWayText() {
        return "其他登录方式";
    }

    @Override
    protected int getScene() {
        Bundle arguments = getArguments();
        // Falls back to 1, the plain login, when there are no arguments or they hold no scene, for
        // example on a page made without newInstance.
        return arguments == null ? 1 : arguments.getInt(KEY_SCENE, 1);
    }
}

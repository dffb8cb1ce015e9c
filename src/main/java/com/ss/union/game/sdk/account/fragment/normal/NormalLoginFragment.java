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

    // The page's title.
    @Override
    protected String dismissLoadingDialog() {
        if (isBindLogin()) {
            return "绑定手机号";
        }
        return isSwitchLogin() ? "切换账号" : "手机号登录";
    }

    // The label over the other login ways.
    @Override
    protected String detachPresenter() {
        return "其他登录方式";
    }

    // The scene.
    @Override
    protected int updateStatusBar() {
        Bundle arguments = getArguments();
        return arguments == null ? 1 : arguments.getInt(KEY_SCENE, 1);
    }
}

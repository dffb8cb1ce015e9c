package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;

import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

/**
 * The real-name page: the name and ID number form of RealNameFragment in its one layout.
 */
public class NormalRealNameFragment extends RealNameFragment {

    /**
     * Opens the page of that type over the top activity. showCloseBtn false hides the close
     * button; true leaves it to the option config (type 108 always shows it).
     */
    public static void show(int bundleType, boolean showCloseBtn, LGRealNameCallback callback) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_BUNDLE_TYPE, bundleType);
        arguments.putBoolean(KEY_SHOW_CLOSE_BTN, showCloseBtn);
        // The style is read from the option config each time a page opens, so a changed config
        // applies to the next page.
        arguments.putString(KEY_STYLE, GameOptionConfig.GameOption.AntiAddiction.identifyStyle());
        NormalRealNameFragment fragment = new NormalRealNameFragment();
        fragment.setArguments(arguments);
        // The callback may be null, as after login.
        fragment.setCallback(callback);
        // Shown with OperationBuilder's default animation, unlike the privacy popup.
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_real_name";
    }
}

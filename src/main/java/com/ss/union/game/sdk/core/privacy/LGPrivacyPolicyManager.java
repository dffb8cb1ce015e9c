package com.ss.union.game.sdk.core.privacy;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.personalProtection.PersonalProtectionFragment;

/**
 * Keeps what the server's privacy config gives: the protocol pages' URLs and whether the new
 * personal-information-protection protocol is in force; and whether the player agreed to the
 * protocols on a login page.
 */
public class LGPrivacyPolicyManager {
    /**
     * Everything here lives in this one preferences file. The first-start consent is kept apart,
     * in "lg_init_config".
     */
    private static final String SP_NAME = "lg_privacy_policy";
    private static final String KEY_USER_PROTOCOL_URL = "key_server_user_protocol_url";
    private static final String KEY_PRIVACY_PROTOCOL_URL = "key_server_privacy_protocol_url";
    private static final String KEY_IDENTIFY_PROTOCOL_URL = "key_server_identify_protocol_url";
    private static final String KEY_IS_NEW_PERSONAL_PROTECT_PROTOCOL = "key_is_new_personal_protect_protocol";
    private static final String KEY_LOGIN_PRIVACY_CHECKED = "key_login_privacy_checked";

    public static void saveServerUserProtocolUrl(String url) {
        sp().put(KEY_USER_PROTOCOL_URL, url);
    }

    /**
     * @return the URL, or "" when the server gave none
     */
    public static String getServerUserProtocolUrl() {
        return sp().getString(KEY_USER_PROTOCOL_URL, "");
    }

    public static void saveServerPrivacyProtocolUrl(String url) {
        sp().put(KEY_PRIVACY_PROTOCOL_URL, url);
    }

    /**
     * @return the URL, or "" when the server gave none
     */
    public static String getServerPrivacyProtocolUrl() {
        return sp().getString(KEY_PRIVACY_PROTOCOL_URL, "");
    }

    /**
     * This URL has no getter; openIdentifyProtocol reads the key directly, with "" when unset.
     */
    public static void saveServerIdentifyProtocolUrl(String url) {
        sp().put(KEY_IDENTIFY_PROTOCOL_URL, url);
    }

    public static void saveIsNewPersonalProtectProtocol(boolean isNew) {
        sp().put(KEY_IS_NEW_PERSONAL_PROTECT_PROTOCOL, isNew);
    }

    public static boolean getIsNewPersonalProtectProtocol() {
        // Defaults to false, so until the server says otherwise the privacy page opens in the
        // browser.
        return sp().getBoolean(KEY_IS_NEW_PERSONAL_PROTECT_PROTOCOL, false);
    }

    public static void setLoginPrivacyChecked(boolean checked) {
        sp().put(KEY_LOGIN_PRIVACY_CHECKED, checked);
    }

    /**
     * False until set, so a fresh install counts as not checked.
     */
    public static boolean isLoginPrivacyChecked() {
        return sp().getBoolean(KEY_LOGIN_PRIVACY_CHECKED, false);
    }

    public static void openUserProtocol(BaseFragment from) {
        open(from, getServerUserProtocolUrl());
    }

    /**
     * Under the new personal-information-protection protocol the privacy page opens in the SDK's
     * personal-information page (where the player also sets personalised ads), else in the browser.
     */
    public static void openPrivacyProtocol(BaseFragment from) {
        // Both conditions must hold. Without a URL the call falls through to open, which only logs
        // and returns. The personal page gets a null close callback.
        if (getIsNewPersonalProtectProtocol() && !TextUtils.isEmpty(getServerPrivacyProtocolUrl())) {
            PersonalProtectionFragment.show(getServerPrivacyProtocolUrl(), null);
        } else {
            open(from, getServerPrivacyProtocolUrl());
        }
    }

    public static void openIdentifyProtocol(BaseFragment from) {
        open(from, sp().getString(KEY_IDENTIFY_PROTOCOL_URL, ""));
    }

    /**
     * Pushes the protocol's page onto the caller's dialog; nothing when the server gave no URL.
     */
    private static void open(BaseFragment from, String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.log("no protocol page to open");
            return;
        }
        // The page is pushed onto the caller's dialog, so from must be non-null whenever a URL
        // exists.
        from.navigation(BrowserFragment.newInstance(url));
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }
}

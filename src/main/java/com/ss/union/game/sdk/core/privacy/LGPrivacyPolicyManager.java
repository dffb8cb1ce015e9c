package com.ss.union.game.sdk.core.privacy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Keeps what the server's privacy config gives: the protocol pages' URLs and whether the new
 * personal-information-protection protocol is in force; and whether the player agreed to the
 * protocols on a login page.
 */
public class LGPrivacyPolicyManager {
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

    public static void saveServerIdentifyProtocolUrl(String url) {
        sp().put(KEY_IDENTIFY_PROTOCOL_URL, url);
    }

    public static void saveIsNewPersonalProtectProtocol(boolean isNew) {
        sp().put(KEY_IS_NEW_PERSONAL_PROTECT_PROTOCOL, isNew);
    }

    public static boolean getIsNewPersonalProtectProtocol() {
        return sp().getBoolean(KEY_IS_NEW_PERSONAL_PROTECT_PROTOCOL, false);
    }

    public static void setLoginPrivacyChecked(boolean checked) {
        sp().put(KEY_LOGIN_PRIVACY_CHECKED, checked);
    }

    public static boolean isLoginPrivacyChecked() {
        return sp().getBoolean(KEY_LOGIN_PRIVACY_CHECKED, false);
    }

    public static void openUserProtocol(BaseFragment from) {
        open(from, getServerUserProtocolUrl());
    }

    public static void openPrivacyProtocol(BaseFragment from) {
        open(from, getServerPrivacyProtocolUrl());
    }

    /**
     * Opens the protocol's page in the browser, as the privacy popup's links do; nothing when the
     * server gave no URL.
     */
    public static void open(BaseFragment from, String url) {
        Activity activity = from.getActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            LogUtils.log("no protocol page to open: " + url);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.log("no browser for " + url);
        }
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }
}

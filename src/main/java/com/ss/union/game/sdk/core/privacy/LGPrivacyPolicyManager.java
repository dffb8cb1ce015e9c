package com.ss.union.game.sdk.core.privacy;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * Keeps what the server's privacy config gives: the protocol pages' URLs and whether the new
 * personal-information-protection protocol is in force.
 */
public class LGPrivacyPolicyManager {
    private static final String SP_NAME = "lg_privacy_policy";
    private static final String KEY_USER_PROTOCOL_URL = "key_server_user_protocol_url";
    private static final String KEY_PRIVACY_PROTOCOL_URL = "key_server_privacy_protocol_url";
    private static final String KEY_IDENTIFY_PROTOCOL_URL = "key_server_identify_protocol_url";
    private static final String KEY_IS_NEW_PERSONAL_PROTECT_PROTOCOL = "key_is_new_personal_protect_protocol";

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

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }
}

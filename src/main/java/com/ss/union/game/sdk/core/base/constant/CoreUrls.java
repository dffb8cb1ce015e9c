package com.ss.union.game.sdk.core.base.constant;

/**
 * Full URLs of the game server's paths.
 */
public final class CoreUrls {

    /**
     * Each URL is built once, when its class is first used.
     */
    public static final class Account {
        /** POST: the SDK user id of this device. */
        public static final String URL_DEVICE_UID = LGUris.path("/game_sdk/v1/account/device_uid");

        /** POST: the SDK's user of an account (a phone session, a test number or a visitor). */
        public static final String URL_LOGIN = LGUris.path("/game_sdk/v1/account/login");
    }

    public static final class Config {
        /** POST: the game's option config (GameSDKOption). */
        public static final String URL_OPTION_CONFIG = LGUris.path("/game_sdk/v1/config/option");
    }

    /**
     * The report goes in a single "results" form field holding a JSON array with one object per
     * detection type.
     */
    public static final class Debug {
        /** POST: files an automatic-detection report ("results") and gives its id. */
        public static final String URL_DETECTION_REPORT = LGUris.path("/game_sdk/v1/debug/detection_report");
    }

    public static final class Privacy {
        /** POST: whether to show the privacy popup, and the protocol pages' URLs. */
        public static final String URL_PRIVACY_POLICY_CONFIG = LGUris.path("/game_sdk/v1/privacy/config");
    }

    public static final class RealName {
        /** POST: verifies a name and ID number, for the device or an account ("token"). */
        public static final String URL_REAL_NAME = LGUris.path("/game_sdk/v1/real_name/verify");
    }
}

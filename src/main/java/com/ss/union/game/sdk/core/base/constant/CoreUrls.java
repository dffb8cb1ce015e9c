package com.ss.union.game.sdk.core.base.constant;

/**
 * Full URLs of the game server's paths.
 */
public final class CoreUrls {

    public static final class Privacy {
        /** POST: whether to show the privacy popup, and the protocol pages' URLs. */
        public static final String URL_PRIVACY_POLICY_CONFIG = path("/game_sdk/v1/privacy/config");
    }

    /**
     * A server path as a full URL on the release host, as LGUris.path gives it outside debug
     * builds. LGUris needs ConfigManager, which is not in the build yet; once it is, this returns
     * LGUris.path(requestPath).
     */
    private static String path(String requestPath) {
        return "https://game-sdk.example" + requestPath;
    }
}

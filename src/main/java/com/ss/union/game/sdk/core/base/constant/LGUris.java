/*
 * Builds HTTPS request URLs against one of four hosts. getCurrentDomain picks the host from the
 * env field when it is set, and otherwise from the app's debug flag. path, isReleaseEnv and
 * getServerEnv all derive their answers from that same choice, so changing the selection rule
 * there changes every URL and label together.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public final class LGUris {
    public static final String API_HOST_PREVIEW_OHAYOO = "preview.game-sdk.example";
    private static final String boeHost = "boe.game-sdk.example";
    private static final String sandboxHost = "sandbox.game-sdk.example";
    private static final String releaseHost = "game-sdk.example";
    private static final String httpsPrefix = "https://";
    private static final String httpPrefix = "http://";

    private enum Environment {
        ONLINE,
        //发布环境,预览用
        PREVIEW_ONLINE,
        BOE,
        // 沙盒环境
        SEND_BOX
    }

    private static Environment env;

    /**
     * Joins the scheme, the chosen host and the given path with nothing between them, so
     * requestPath must begin with its own slash to form a well-formed URL.
     */
    public static String path(String requestPath) {
        return httpsPrefix + getCurrentDomain() + requestPath;
    }

    public static String getCurrentDomain() {
        if (env == null) {
            return ConfigManager.AppConfig.isDebug() ? sandboxHost : releaseHost;
        }
        switch (env) {
            case SEND_BOX:
                return sandboxHost;
            case BOE:
                return boeHost;
            case PREVIEW_ONLINE:
                return API_HOST_PREVIEW_OHAYOO;
            default:
                return releaseHost;
        }
    }

    /**
     * True only when no environment has been set and the app is not in debug, which is the same
     * case in which getCurrentDomain falls back to the release host.
     */
    public static boolean isReleaseEnv() {
        return env == null && !ConfigManager.AppConfig.isDebug();
    }

    public static String getServerEnv() {
        String domain = getCurrentDomain();
        if (!TextUtils.isEmpty(domain)) {
            if (boeHost.equals(domain)) {
                return "BOE";
            } else if (sandboxHost.equals(domain)) {
                return "SANDBOX";
            } else if (API_HOST_PREVIEW_OHAYOO.equals(domain)) {
                return "PREVIEW";
            } else if (releaseHost.equals(domain)) {
                return "RELEASE";
            }
            return domain;
        } else {
            return "unknown";
        }
    }

    public static String onlineHost() {
        return httpsPrefix + releaseHost;
    }
}

/*
 * Builds the common parameters shared by network requests and event headers. They hold the
 * platform name and version, two app ids, the running and server environments, the stored uid when
 * present, and extra entries obtained by reflection. Each call returns a new HashMap, and every
 * reflective lookup falls back silently when it fails.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.uid.LGUidDataUtil;

import java.util.HashMap;
import java.util.Map;

public class LGSDKParam {

    private static final String KEY_SDK_PLATFORM_KEY = "lg_sdk_real_platform";
    private static final String KEY_SDK_PLATFORM_VERSION_KEY = "lg_sdk_real_platform_version";
    private static final String KEY_SDK_PLATFORM_APPLOG_ID = "lg_sdk_platform_aid";
    private static final String KEY_SDK_PLATFORM_OHAYOO_ID = "lg_sdk_platform_vid";
    public static final String KEY_SDK_PLATFORM_UID = "lg_sdk_platform_uid";
    private static final String KEY_SDK_PLATFORM_RUNNING_ENV = "lg_sdk_platform_running_env";
    private static final String KEY_SDK_PLATFORM_SERVER_ENV = "lg_sdk_platform_server_env";

    /**
     * Returns the reflected platform name, or the built-in default when the result is null or
     * empty or the lookup throws, including a ClassCastException when the result is not a String.
     */
    private static String sdkPlatform() {
        try {
            String platform = Reflect.onClass("com.ss.union.game.sdk.common.platform.a").call("platform").get();
            if (!TextUtils.isEmpty(platform)) {
                return platform;
            }
        } catch (Throwable throwable) {
            //NO-OP
        }
        return "Ohayoo_SDK";
    }

    /**
     * Same fallback rule as sdkPlatform, with its own default version string.
     */
    private static String sdkVersion() {
        try {
            String version = Reflect.onClass("com.ss.union.game.sdk.common.platform.a").call("version").get();
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        } catch (Throwable throwable) {
            //NO-OP
        }
        return "2441";
    }

    public static Map<String, String> commonParam() {
        Map<String, String> commonParamMap = new HashMap<>();

        commonParamMap.put(KEY_SDK_PLATFORM_KEY, sdkPlatform());
        commonParamMap.put(KEY_SDK_PLATFORM_VERSION_KEY, sdkVersion());
        commonParamMap.put(KEY_SDK_PLATFORM_APPLOG_ID, AppIdManager.apAppID());
        commonParamMap.put(KEY_SDK_PLATFORM_OHAYOO_ID, AppIdManager.lgAppID());
        commonParamMap.put(KEY_SDK_PLATFORM_RUNNING_ENV, DanJuanUtils.isRunningDanJuanVirtual() ? "VIRTUAL" : "DEVICE");
        commonParamMap.put(KEY_SDK_PLATFORM_SERVER_ENV, LGUris.getServerEnv());

        // The uid key is added only when one is stored; a stored 42 becomes "42".
        Long uid = LGUidDataUtil.getUidFromSp();
        if (uid != null) {
            commonParamMap.put(KEY_SDK_PLATFORM_UID, uid + "");
        }


        try {
            // Extra entries are put last, so one whose key matches a fixed key replaces the
            // earlier value; a failed lookup leaves the map as built so far.
            Map<String, String> otherParamMap = Reflect.onClass("com.ss.union.game.sdk.common.platform.a").call("param").get();
            if (otherParamMap != null && otherParamMap.size() > 0) {
                for (Map.Entry<String, String> entry : otherParamMap.entrySet()) {
                    if (entry != null) {
                        commonParamMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable t) {
            //NO-OP
        }

        return commonParamMap;
    }
}

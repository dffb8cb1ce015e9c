package com.ss.union.game.sdk.core.base.config;

import android.content.Context;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/**
 * The SDK's local config: what the game supplies in its resources, and the app's own flags.
 */
public class ConfigManager {

    /**
     * A string the game supplies, looked up by name in the app package; "" when it has none.
     */
    static String gameString(String name) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static class AppConfig {
        /**
         * A debuggable build of the game (its logs on, the sandbox server).
         */
        public static boolean isDebug() {
            return AppUtils.isDebug(GlobalApplicationUtils.getContext());
        }

        public static String appChannel() {
            return gameString("lg_app_channel");
        }
    }
}

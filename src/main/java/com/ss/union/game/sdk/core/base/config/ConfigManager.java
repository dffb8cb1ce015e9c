package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's local config: what the game supplies in its resources, and the app's own flags.
 */
public class ConfigManager {
    private static final String[] GAME_STRINGS = {"lg_app_id", "lg_app_name_v2", "lg_app_channel"};
    private static final Map<String, String> loaded = new HashMap<>();

    /**
     * Reads the game's config strings once, for the modules that read them later.
     */
    public static synchronized void init() {
        for (String name : GAME_STRINGS) {
            loaded.put(name, ResourceUtils.getString(name));
        }
    }

    /**
     * A string the game supplies, looked up by name in the app package; "" when it has none.
     */
    static synchronized String gameString(String name) {
        String value = loaded.get(name);
        return value != null ? value : ResourceUtils.getString(name);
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

        public static String appName() {
            return gameString("lg_app_name_v2");
        }

        /**
         * Whether the game is one of the maker's own products, whose pages show its logo; the game
         * says so with the string lg_app_is_ohayoo "true".
         */
        public static boolean appIsOhayooProduct() {
            return "true".equals(gameString("lg_app_is_ohayoo"));
        }

        /**
         * The start of the SDK's log tag.
         */
        public static String loggerPrefix() {
            return "LG";
        }
    }

    public static class LoginConfig {
        /**
         * Whether the login page offers guest login: yes, unless the game's string
         * lg_guest_login_enable is "false".
         */
        public static boolean canShowGuestLoginButton() {
            return !"false".equals(gameString("lg_guest_login_enable"));
        }

        /**
         * Whether the game has device users only, no accounts: its string lg_no_user_login "true".
         */
        public static boolean isNoUserLogin() {
            return "true".equals(gameString("lg_no_user_login"));
        }
    }
}

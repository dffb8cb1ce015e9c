package com.ss.union.game.sdk.core.init.config;

import com.ss.union.game.sdk.core.init.bean.GameSDKOption;

/**
 * The game's option config from the server, kept for the modules that read it.
 */
public class GameOptionConfig {
    /**
     * volatile, because the config is written when it loads and read from any thread.
     */
    private static volatile GameSDKOption option;

    public static void update(GameSDKOption newOption) {
        option = newOption;
    }

    /**
     * @return the config of this run, or null before it has loaded
     */
    public static GameSDKOption getOption() {
        return option;
    }

    /**
     * The option config's members by area, with what they are before it has loaded.
     */
    public static class GameOption {
        public static class AntiAddiction {

            /**
             * Whether a verified minor is stopped from playing; off before the config loads.
             */
            public static boolean isAntiAddictionEnable() {
                // The field is read once into a local, so the null check and the read use the same
                // config even if update runs between them.
                GameSDKOption current = option;
                return current != null && current.antiAddictionConfig.tradeConfig.enabled;
            }

            /**
             * The real-name page's style ("default2" unless the config names another).
             */
            public static String identifyStyle() {
                GameSDKOption current = option;
                // Before the config loads, a fresh AntiAddictionConfig supplies the default style.
                return (current != null ? current.antiAddictionConfig : new GameSDKOption.AntiAddictionConfig()).identifyConfig.style;
            }

            public static class Device {
                public static boolean isRealNameWindowCanClose() {
                    GameSDKOption current = option;
                    // The window cannot be closed until the config has loaded.
                    return current != null && current.antiAddictionConfig.deviceConfig.closable;
                }
            }

            public static class Account {
                public static boolean isRealNameWindowCanClose() {
                    GameSDKOption current = option;
                    // Same rule for the account window: it is not closable before the config
                    // loads.
                    return current != null && current.antiAddictionConfig.accountConfig.closable;
                }

                /**
                 * Whether the real-name page opens after a login; not before the config loads.
                 */
                public static boolean isRealNameWindowShow() {
                    GameSDKOption current = option;
                    return current != null && current.antiAddictionConfig.accountConfig.show;
                }
            }
        }
    }
}

package com.ss.union.game.sdk.core.init.config;

import com.ss.union.game.sdk.core.init.bean.GameSDKOption;

/**
 * The game's option config from the server, kept for the modules that read it.
 */
public class GameOptionConfig {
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
}

package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

/**
 * The core SDK's entry to its services for the game: real-name verification and anti-addiction.
 */
public class LGSDKDevKit {

    public static LGRealNameManagerImpl getRealNameManager() {
        // The manager comes from its own getInstance; this class holds no state.
        return LGRealNameManagerImpl.getInstance();
    }
}

package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;

/**
 * The core SDK's public entry. So far only the members the event module needs; init and the init
 * state come with the init flow (SdkInitController).
 */
public class LGSDKCore {

    /**
     * Whether the SDK's init has succeeded: never yet, as the init flow is not built in.
     */
    public static boolean isSdkInitSuccess() {
        return false;
    }

    /**
     * May be called before init; the listener is told when the event service's remote A/B config
     * arrives.
     */
    public static void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        AppLogManager.getInstance().registerAbConfigGetListener(listener);
    }
}

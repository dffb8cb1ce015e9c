package com.ss.union.game.sdk.core;

import android.content.Context;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.debug.DebugServiceImpl;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitController;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The core SDK's public entry.
 */
public class LGSDKCore {

    /**
     * Starts the SDK; the callback hears the result on the main thread.
     */
    public static void init(Context context, LGSdkInitCallback callback) {
        // Hands the context and callback to SdkInitController; this class keeps no state of its
        // own.
        SdkInitController.init(context, callback);
    }

    public static boolean isSdkInitSuccess() {
        return SdkInitController.isInitSucceeded();
    }

    /**
     * May be called before init; the listener is told when the event service's remote A/B config
     * arrives.
     */
    public static void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        // Goes straight to the AppLogManager instance rather than through init, which is what
        // allows early registration.
        AppLogManager.getInstance().registerAbConfigGetListener(listener);
    }

    /**
     * The debug tools for the game's developers.
     */
    public static IDebugService getDebugService() {
        return DebugServiceImpl.getInstance();
    }
}

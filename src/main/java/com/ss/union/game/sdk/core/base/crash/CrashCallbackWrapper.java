/*
 * Builds an LGSdkInitCallback that forwards both results to the game's callback, each inside its
 * own try block, so a throw from the game's code becomes an INIT report.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * Guards the game's init callback: an exception it throws is reported, not passed back into the
 * SDK's init.
 */
public class CrashCallbackWrapper extends CallbackStatistics {

    @Override
    protected Object createWrapper(Object o) {
        // The cast assumes wrap() was given an LGSdkInitCallback; any other type fails here with a
        // ClassCastException.
        final LGSdkInitCallback callback = (LGSdkInitCallback) o;
        return new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String oldUid, String newUid, String sid, String ga) {
                try {
                    callback.onInitSuccess(oldUid, newUid, sid, ga);
                } catch (Throwable e) {
                    // Init has no ad price, so ecpm is sent as an empty string.
                    CallbackStatisticsManager.sendEvent(e, "LGSdkInitCallback#onInitSuccess",
                            CallbackStatisticsManager.Module.INIT, "");
                }
            }

            @Override
            public void onInitFailed(int code, String msg) {
                try {
                    callback.onInitFailed(code, msg);
                } catch (Throwable e) {
                    CallbackStatisticsManager.sendEvent(e, "LGSdkInitCallback#onInitFailed",
                            CallbackStatisticsManager.Module.INIT, "");
                }
            }
        };
    }
}

package com.ss.union.game.sdk.core.browser;

import android.content.Context;
import android.content.Intent;

/**
 * The page (an SDK page or an activity) that hosts a WebView with the JS object.
 */
public interface BrowserHost {
    Context getContext();

    /**
     * May be called from the JS object's thread, so implementations post to the main thread.
     */
    void close();

    void startActivityForResult(Intent intent, int requestCode);
}

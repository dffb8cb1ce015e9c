package com.ss.union.game.sdk.core.browser;

import android.app.Activity;
import android.content.Intent;

/**
 * A handler for what the JS object starts: it knows its host and gets the results of the
 * activities started for the page.
 */
public interface JSHandler {
    void attach(BrowserHost host);

    /**
     * A handler receives every result of its host page, so it must check requestCode.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

package com.ss.union.game.sdk.core.browser;

import android.app.Activity;
import android.content.Intent;

import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * The handler every JS page gets: it needs nothing of its host and logs how the deeplink started
 * by startDeeplinkForResult came back.
 */
public class DefaultJSHandler implements JSHandler {
    public static JSHandler create() {
        return new DefaultJSHandler();
    }

    /**
     * This handler keeps no host, so attach does nothing.
     */
    @Override
    public void attach(BrowserHost host) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored; for the deeplink, only the result code is
        // logged.
        if (requestCode == JSInterface.JSInterfaceConstants.deeplinkRequestCode) {
            LogDevKitUtils.logBrowser("deeplink returned " + resultCode);
        }
    }
}

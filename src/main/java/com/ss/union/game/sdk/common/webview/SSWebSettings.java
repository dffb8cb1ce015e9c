package com.ss.union.game.sdk.common.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView settings the SDK's pages share: DOM storage, the default cache, pages fitted to the
 * view, and a hardware layer when asked for.
 */
public class SSWebSettings {
    private boolean hardwareAcceleration;

    public static SSWebSettings with(Activity activity) {
        return new SSWebSettings();
    }

    public SSWebSettings enableHardwareAcceleration(boolean enable) {
        hardwareAcceleration = enable;
        return this;
    }

    public void apply(WebView webView) {
        if (webView == null) {
            // Nothing is set for a null view.
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A wide viewport with overview mode lays the page out at its meta viewport width, then
        // zooms out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (hardwareAcceleration) {
            // Without the request, the view keeps whatever layer type it already had.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}

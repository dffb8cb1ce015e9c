package com.ss.union.game.sdk.common.webview.jsbridge;

/**
 * Told each message a page sends, on the main thread.
 */
public interface JsInvokeNativeListener {
    /**
     * model.type is "" when the message carried no type.
     */
    void onJsMessage(JSBridgeModel model);
}

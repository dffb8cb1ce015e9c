package com.ss.union.game.sdk.common.webview.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message bridge between a page and the SDK. A page sends
 * {@code lg_js_bridge.postMessage(JSON.stringify({type, payload}))}; the SDK answers by posting
 * {type, payload} to the page's window, where a "message" listener gets it as event.data.
 */
public class LGJsBridge {
    public static final String JS_OBJECT_NAME = "lg_js_bridge";

    public void registerJsHandler(WebView webView, JsInvokeNativeListener listener) {
        // The page sees lg_js_bridge only after its next load. Only methods marked
        // @JavascriptInterface are exposed.
        webView.addJavascriptInterface(new Receiver(listener), JS_OBJECT_NAME);
    }

    public void injectJsByModel(final WebView webView, JSBridgeModel model) {
        final String script;
        try {
            // JSONObject's text form is a JS object literal. Putting a null value drops its key,
            // so the page then sees no such field.
            script = "window.postMessage(" + new JSONObject().put("type", model.type).put("payload", model.payload) + ", '*')";
        } catch (JSONException e) {
            // If the message cannot be built, it is dropped and nothing is sent.
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript must run on the WebView's thread, which is the main one here.
                // The null callback discards the result.
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * The object the page sees as lg_js_bridge; it hands each message on on the main thread.
     */
    public static class Receiver {
        private final JsInvokeNativeListener listener;

        Receiver(JsInvokeNativeListener listener) {
            this.listener = listener;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            final JSBridgeModel model = new JSBridgeModel();
            try {
                JSONObject json = new JSONObject(message);
                // optString gives "" when there is no type.
                model.type = json.optString("type");
                model.payload = json.optJSONObject("payload");
            } catch (JSONException e) {
                // Text that is not a JSON object is logged and dropped, and the listener is not
                // told.
                LogUtils.log("bad bridge message: " + message);
                return;
            }
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    listener.onJsMessage(model);
                }
            });
        }
    }
}

package com.ss.union.game.sdk.common.webview.jsbridge;

import org.json.JSONObject;

/**
 * One bridge message: its type and its payload.
 */
public class JSBridgeModel {
    public String type;
    /**
     * Null when the message had no payload or the payload was not a JSON object.
     */
    public JSONObject payload;
}

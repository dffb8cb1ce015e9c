package com.ss.union.game.sdk.vcenter.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK tells the game centre about a flow it starts, passed as a JSON string.
 */
public class VBridgeParams {
    public static final String FROM_AUTO_LOGIN_FAIL = "from_auto_login_fail";
    public static final String SHOW_BACK = "show_back";
    public static final String SHOW_CLOSE = "show_close";

    /**
     * The builder hands over its own JSONObject, so builder calls made after build also change
     * this object.
     */
    private final JSONObject params;

    private VBridgeParams(JSONObject params) {
        this.params = params;
    }

    public String toParamString() {
        return params.toString();
    }

    public static class Builder {
        private final JSONObject params = new JSONObject();

        /** The saved token no longer logs in: the centre is not to try it again. */
        public Builder setFromAutoLoginFail() {
            // This only ever sets true; a builder that never calls it leaves the key out.
            return put(FROM_AUTO_LOGIN_FAIL, true);
        }

        public Builder setShowBack(boolean showBack) {
            return put(SHOW_BACK, showBack);
        }

        public Builder setShowClose(boolean showClose) {
            return put(SHOW_CLOSE, showClose);
        }

        public VBridgeParams build() {
            return new VBridgeParams(params);
        }

        /**
         * A repeated key keeps the last value put. JSONException is rethrown unchecked so the
         * setters can chain without a throws clause.
         */
        private Builder put(String name, boolean value) {
            try {
                params.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}

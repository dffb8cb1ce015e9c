package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logged-in account: the game's id of it, the login token and, for a phone login, the masked
 * number.
 */
public class User {
    public String open_id;
    public String token;
    public String mobile;

    /**
     * Reads the server's user, or one saved with toJson.
     */
    public static User fromJson(JSONObject json) {
        User user = new User();
        user.open_id = json.optString("open_id");
        user.token = json.optString("token");
        user.mobile = json.optString("mobile");
        return user;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("open_id", open_id).put("token", token).putOpt("mobile", mobile);
    }
}

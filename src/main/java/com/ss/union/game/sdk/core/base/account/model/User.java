package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logged-in account: the game's id of it, the login token, how it signed in and, for a phone
 * login, the masked number.
 */
public class User {
    public String open_id;
    public String token;
    public String mobile;
    public String login_type;

    /**
     * Reads the server's user, or one saved with toJson.
     */
    public static User fromJson(JSONObject json) {
        User user = new User();
        user.open_id = json.optString("open_id");
        user.token = json.optString("token");
        user.mobile = json.optString("mobile");
        user.login_type = json.optString("login_type");
        return user;
    }

    public JSONObject toJson() throws JSONException {
        // open_id and token go in with put, mobile and login_type with putOpt, so a null one is
        // left out; fromJson reads a missing key as "".
        return new JSONObject().put("open_id", open_id).put("token", token).putOpt("mobile", mobile).putOpt("login_type", login_type);
    }
}

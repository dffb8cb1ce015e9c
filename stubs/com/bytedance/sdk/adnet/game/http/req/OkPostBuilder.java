/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the builder of a POST
 * request, whose params go out as one JSON object in the body.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OkPostBuilder extends NetBuilder {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public OkPostBuilder() {
        super("POST");
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(JSON, new JSONObject(params).toString());
    }
}

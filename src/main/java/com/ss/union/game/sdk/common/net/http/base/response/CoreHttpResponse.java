package com.ss.union.game.sdk.common.net.http.base.response;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

/**
 * A raw HTTP response of the library, for requests whose reply is not JSON.
 */
public class CoreHttpResponse {
    /**
     * Held as given; the body is not read or closed here.
     */
    public final Response response;

    public CoreHttpResponse(Response response) {
        this.response = response;
    }
}

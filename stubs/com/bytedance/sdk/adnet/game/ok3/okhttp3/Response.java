/*
 * Stand-in for the okhttp3 Response that the maker's HTTP library carries repackaged
 * (com.bytedance.sdk.adnet.game.ok3.okhttp3); it wraps the real OkHttp one.
 */
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

public final class Response {
    /**
     * This stub only holds the response; OkHttp's Response also gives code, headers and body.
     */
    private final okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }
}

/*
 * Stand-in for the okhttp3 MediaType that the maker's HTTP library carries repackaged
 * (com.bytedance.sdk.adnet.game.ok3.okhttp3); it wraps the real OkHttp one.
 */
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

public final class MediaType {
    private final okhttp3.MediaType mediaType;

    /**
     * This stub gives only toString; OkHttp's MediaType is made through get or parse and also
     * gives type, subtype and charset.
     */
    public MediaType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}

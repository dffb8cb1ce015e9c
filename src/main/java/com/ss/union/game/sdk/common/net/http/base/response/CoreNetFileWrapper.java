package com.ss.union.game.sdk.common.net.http.base.response;

/**
 * A file that a request fetches.
 */
public class CoreNetFileWrapper {

    /**
     * The media type of a file, such as "application/vnd.android.package-archive".
     */
    public static class MediaType {
        private final okhttp3.MediaType mediaType;

        /**
         * Private so instances come only from parse, which means mediaType is never null.
         */
        private MediaType(okhttp3.MediaType mediaType) {
            this.mediaType = mediaType;
        }

        /**
         * @throws IllegalArgumentException when the text is not a media type
         */
        public static MediaType parse(String text) {
            // okhttp3's get throws on text that is not a media type, where its parse would return
            // null.
            return new MediaType(okhttp3.MediaType.get(text));
        }

        @Override
        public String toString() {
            return mediaType.toString();
        }
    }
}

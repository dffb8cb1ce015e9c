package com.ss.union.game.sdk.core.glide.load.engine;

/**
 * Why an image could not be loaded.
 */
public class GlideException extends Exception {
    /**
     * cause is null when decoding returned no bitmap without throwing.
     */
    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}

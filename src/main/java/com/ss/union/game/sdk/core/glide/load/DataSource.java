package com.ss.union.game.sdk.core.glide.load;

/**
 * Where a loaded image came from.
 */
public enum DataSource {
    /**
     * This is the only value, since every image is loaded from a local file or URI.
     */
    LOCAL
}

package com.ss.union.game.sdk.core.glide.request.target;

/**
 * What a loaded image is put into.
 */
public interface Target<R> {
}

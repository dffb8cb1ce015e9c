package com.ss.union.game.sdk.core.glide.request;

import com.ss.union.game.sdk.core.glide.load.DataSource;
import com.ss.union.game.sdk.core.glide.load.engine.GlideException;
import com.ss.union.game.sdk.core.glide.request.target.Target;

/**
 * Told how a load ended, on the main thread. Returning false lets the loader go on as usual (set
 * the image on success).
 */
public interface RequestListener<R> {
    /**
     * The loader ignores the return value here; on failure the view is never changed.
     */
    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    /**
     * Returning true means the listener has shown the image itself, so the loader does not set it.
     */
    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}

package com.ss.union.game.sdk.core.base.debug.automatic_detection.callback;

/**
 * The result of an automatic-detection request, on the main thread.
 */
public interface DetectionCallback<T> {
    /**
     * code is the server's or the HTTP code, or -1 when the reply has no report id.
     */
    void onFail(int code, String message);

    void onSuccess(T result);
}

package com.ss.union.game.sdk.feedback.api;

/**
 * A feedback request's result, on the main thread. A failure goes to onFailure, which hands it on
 * to onFail: a page overrides either one.
 */
public abstract class FeedbackCallback<T> {

    public abstract void onSuccess(T data);

    /**
     * A page that overrides this without calling super never reaches onFail.
     */
    public void onFailure(int code, String msg) {
        onFail(code, msg);
    }

    public void onFail(int code, String msg) {
    }
}

package com.ss.union.game.sdk.common.mvp;

/**
 * A presenter, attached to its view while the view exists.
 */
public interface IPresenter<V extends BaseView> {
    void attach(V view);

    /**
     * Drops the view; BasePresenter then skips its loading calls.
     */
    void detach();
}

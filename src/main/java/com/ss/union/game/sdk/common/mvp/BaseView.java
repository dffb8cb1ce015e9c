package com.ss.union.game.sdk.common.mvp;

/**
 * The view side of a presenter.
 */
public interface BaseView {
    /**
     * Called through BasePresenter, which skips the call while detached.
     */
    void showLoading();

    void hideLoading();

    void toast(String msg);
}

package com.ss.union.game.sdk.common.mvp;

/**
 * Holds the attached view while it is attached, and shows or hides its loading indicator.
 */
public class BasePresenter<V extends BaseView> implements IPresenter<V> {
    /**
     * Null while detached; subclasses check it before use.
     */
    protected V mView;

    @Override
    public void attach(V view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    /**
     * Does nothing after detach, so late replies need no view check.
     */
    protected void showLoading() {
        if (mView != null) {
            mView.showLoading();
        }
    }

    protected void hideLoading() {
        if (mView != null) {
            mView.hideLoading();
        }
    }
}

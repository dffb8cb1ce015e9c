package com.ss.union.game.sdk.common.mvp;

/**
 * Holds the attached view while it is attached.
 */
public class BasePresenter<V extends BaseView> implements IPresenter<V> {
    protected V mView;

    @Override
    public void attach(V view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }
}

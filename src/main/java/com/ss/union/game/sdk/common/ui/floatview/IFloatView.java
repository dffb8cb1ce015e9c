package com.ss.union.game.sdk.common.ui.floatview;

/**
 * A float window that follows its activity's lifecycle.
 */
public interface IFloatView {
    void onResumed();

    void onPaused();

    boolean isDestroyed();

    void onDestroyed();
}

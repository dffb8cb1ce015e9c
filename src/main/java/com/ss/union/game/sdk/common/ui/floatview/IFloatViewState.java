package com.ss.union.game.sdk.common.ui.floatview;

/**
 * Where a float window was last docked.
 */
public interface IFloatViewState {
    void saveX(int x);

    void saveY(int y);

    int getX();

    int getY();
}

/*
 * Adapts KeyboardUtils' keyboard observer to this class's listener: setListener starts observing
 * the window and forwards each show and hide with its height. The returned object keeps the
 * observer so that release can detach it.
 */
package com.ss.union.game.sdk.common.util;

import android.view.Window;

/**
 * Tells a page when the soft keyboard shows or hides over a window (KeyboardUtils' observer);
 * release() stops it.
 */
public class WindowKeyBoardUtils {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final KeyboardUtils.KeyboardObserver observer;

    private WindowKeyBoardUtils(KeyboardUtils.KeyboardObserver observer) {
        this.observer = observer;
    }

    public static WindowKeyBoardUtils setListener(Window window, final OnSoftKeyBoardChangeListener listener) {
        // A null window passes a null context and a null window on to observeKeyboard.
        return new WindowKeyBoardUtils(KeyboardUtils.observeKeyboard(window == null ? null : window.getContext(), window,
                new KeyboardUtils.OnKeyboardChangeListener() {
                    @Override
                    public void keyboardShow(int height) {
                        listener.keyBoardShow(height);
                    }

                    @Override
                    public void keyboardHide(int height) {
                        listener.keyBoardHide(height);
                    }
                }));
    }

    /**
     * Call this once the page is gone; a null observer is skipped.
     */
    public void release() {
        if (observer != null) {
            observer.release();
        }
    }
}

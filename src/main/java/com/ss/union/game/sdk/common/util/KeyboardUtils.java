/*
 * Hides the soft keyboard and reports when it shows or hides. observeKeyboard registers a
 * global-layout listener on the window's decor view. On each layout, that listener compares the
 * visible frame with the root view's height and calls the listener only when the shown state
 * flips. The returned KeyboardObserver keeps that decor view and listener so release() can
 * unregister them. hideKeyboard asks the input method manager to hide input for the focused view's
 * window, or for the decor view's when nothing has focus.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard: hides it, and tells a page when it shows or hides (the window's visible
 * frame shrinks by more than a quarter of its height while it is up).
 */
public class KeyboardUtils {

    public interface OnKeyboardChangeListener {
        void keyboardShow(int height);

        void keyboardHide(int height);
    }

    /** A registered listener; release() stops it. */
    public static class KeyboardObserver {
        private final View decorView;
        private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        KeyboardObserver(View decorView, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
            this.decorView = decorView;
            this.layoutListener = layoutListener;
        }

        public void release() {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Returns null when the window or listener is null. Otherwise the layout listener stays on the
     * decor view until release() is called on the result.
     */
    public static KeyboardObserver observeKeyboard(Context context, Window window, final OnKeyboardChangeListener listener) {
        if (window == null || listener == null) {
            return null;
        }
        final View decorView = window.getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout with the keyboard already up reports keyboardShow,
            // and a first layout without it reports nothing.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decorView.getWindowVisibleDisplayFrame(frame);
                int rootHeight = decorView.getRootView().getHeight();
                // Example: a root height of 2000 and a frame bottom of 1200 give 800, which is
                // over 2000 / 4 = 500, so shown. A 120-pixel navigation bar gives 120, below 500,
                // so hidden.
                int keyboardHeight = rootHeight - frame.bottom;
                boolean nowShown = keyboardHeight > rootHeight / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) {
                        listener.keyboardShow(keyboardHeight);
                    } else {
                        // The height passed here is the gap left below the visible frame, not the
                        // height the keyboard had while it was up.
                        listener.keyboardHide(keyboardHeight);
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return new KeyboardObserver(decorView, layoutListener);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view stands in, since any view attached to the
            // window carries that window's token.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

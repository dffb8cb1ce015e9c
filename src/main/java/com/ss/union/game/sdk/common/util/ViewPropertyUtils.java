/*
 * Wraps a single view so that clicks, text and underlining can be set in one chained expression,
 * then getView returns it.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

/**
 * Sets a view's properties in a chain.
 */
public class ViewPropertyUtils {
    private final View view;

    public ViewPropertyUtils(View view) {
        this.view = view;
    }

    public ViewPropertyUtils click(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    /** Underlines a TextView's text. */
    public ViewPropertyUtils underLine() {
        // The cast throws ClassCastException when the wrapped view is not a TextView; text() has
        // the same precondition.
        TextView text = (TextView) view;
        text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return this;
    }

    public ViewPropertyUtils text(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    public View getView() {
        return view;
    }
}

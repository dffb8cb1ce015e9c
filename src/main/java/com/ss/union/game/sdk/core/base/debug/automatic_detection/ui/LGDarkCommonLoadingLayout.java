/*
 * Builds its only child in code, an indeterminate ProgressBar centred in the frame, and shows or
 * hides it through startLoading and stopLoading; the frame itself stays visible either way.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading state of a dark page: a spinner that turns while loading.
 */
public class LGDarkCommonLoadingLayout extends FrameLayout {
    private final ProgressBar progressBar;

    public LGDarkCommonLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Either method may be called repeatedly or in any order; each only sets the spinner's
     * visibility.
     */
    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }
}

package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The failed state of a dark page, with a retry button.
 */
public class LGDarkCommonRetryLayout extends FrameLayout {
    private final View retryButton;

    /**
     * The plain retry state, using the default layout.
     */
    public LGDarkCommonRetryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, "lg_dark_common_retry_layout");
    }

    /** Shows the layout of that name, whose retry button is lg_dark_common_retry_button. */
    LGDarkCommonRetryLayout(Context context, AttributeSet attrs, String layoutName) {
        super(context, attrs);
        // Every layout passed here must contain lg_dark_common_retry_button. If it doesn't,
        // retryButton is null and setRetryBtnListener throws NullPointerException.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdByName(layoutName), this, true);
        retryButton = findViewById(ResourceUtils.getIdByName("lg_dark_common_retry_button"));
    }

    public void setRetryBtnListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}

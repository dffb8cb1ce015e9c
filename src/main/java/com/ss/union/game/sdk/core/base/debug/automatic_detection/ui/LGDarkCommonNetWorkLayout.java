package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The no-network state of a dark page, with a retry button.
 */
public class LGDarkCommonNetWorkLayout extends LGDarkCommonRetryLayout {

    public LGDarkCommonNetWorkLayout(Context context, AttributeSet attrs) {
        // Only the layout differs. lg_dark_common_network_layout must also hold a view with the id
        // lg_dark_common_retry_button.
        super(context, attrs, "lg_dark_common_network_layout");
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        setRetryBtnListener(listener);
    }
}

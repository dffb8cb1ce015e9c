/*
 * Inflates lg_common_header_layout into itself and wraps its back button, title and right button,
 * each found by resource name through ResourceUtils. Each setter forwards to one of those views
 * and returns the layout, so calls can be chained, e.g.
 * header.setTitle(t).setBackVisibility(View.GONE).
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * A page's title bar: a back button, the title and a button on the right.
 */
public class LGCommonHeaderLayout extends FrameLayout {
    private final View backButton;
    private final TextView titleView;
    private final TextView rightButton;

    public LGCommonHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them; those three lookups must come after this line.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdByName("lg_common_header_layout"), this, true);
        backButton = findViewById(ResourceUtils.getIdByName("lg_common_header_back"));
        titleView = findViewById(ResourceUtils.getIdByName("lg_common_header_title"));
        // The field is a TextView, so the view with this id must be a TextView or a subclass such
        // as Button, or the assignment throws a ClassCastException.
        rightButton = findViewById(ResourceUtils.getIdByName("lg_common_header_right_button"));
    }

    public LGCommonHeaderLayout setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        return this;
    }

    public LGCommonHeaderLayout setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    public LGCommonHeaderLayout setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public LGCommonHeaderLayout setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
        return this;
    }

    public LGCommonHeaderLayout setRightButtonText(String text) {
        rightButton.setText(text);
        return this;
    }

    public LGCommonHeaderLayout setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
        return this;
    }
}

/*
 * Panel inflated from the lg_card_no_network layout; its retry view takes a click listener that is
 * wrapped against repeated taps.
 */
package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The "no network" panel with a retry button.
 */
public class NoNetWorkCard extends CardView {
    private View retryView;

    public NoNetWorkCard(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void initView() {
        // listenRetryClick depends on this having run, because retryView stays null until it does.
        retryView = findViewById(ResourceUtils.getIdByName("lg_no_network_retry"));
    }

    @Override
    public String getLayoutName() {
        return "lg_card_no_network";
    }

    public void listenRetryClick(View.OnClickListener listener) {
        retryView.setOnClickListener(antiShake(listener));
    }
}

package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a banner. It keeps its margins and puts them back on any margin layout params it is given.
 */
public class BannerContainerView extends FrameLayout {
    private int leftMargin;
    private int topMargin;

    public BannerContainerView(Context context) {
        super(context);
    }

    /**
     * Returns this for chaining. The margins take effect only on the next setLayoutParams, so call
     * this before adding the view.
     */
    public BannerContainerView withMargins(int left, int top) {
        leftMargin = left;
        topMargin = top;
        return this;
    }

    /**
     * Overwrites the parent's margins with the stored ones, so params built elsewhere cannot move
     * the banner.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Other param types keep their own placement, and the stored margins are ignored.
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).leftMargin = leftMargin;
            ((MarginLayoutParams) params).topMargin = topMargin;
        }
        super.setLayoutParams(params);
    }
}

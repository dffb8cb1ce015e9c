package com.ss.union.game.sdk.core.age_tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The age-rating badge on the login pages; a tap opens LGAgeTipsDetailFragment.
 */
public class AgeTipsImageView extends ImageView {

    public AgeTipsImageView(Context context) {
        super(context);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the badge.
     *
     * @param style the page's style of badge (2 on the login pages); all draw the same here
     */
    public void init(Activity activity, int style) {
        // Looked up by name in the host app. A missing drawable gives id 0, which leaves the view
        // with no image.
        setImageResource(ResourceUtils.getDrawableIdByName("lg_age_tips_icon"));
        // Made visible here, so a badge hidden in its layout appears only once init runs.
        setVisibility(VISIBLE);
    }
}

package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * A view made of a layout: the layout named by getLayoutName() is inflated into it, and initView()
 * runs once the view is inflated, after the subclass's constructor.
 */
public abstract class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated inside this constructor, before the subclass's fields are set, so
        // getLayoutName must not depend on them.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdByName(getLayoutName()), this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs when the card is itself inflated from a layout, after its children exist, so
        // findViewById can reach them.
        initView();
    }

    public void initView() {
    }

    public abstract String getLayoutName();

    protected View.OnClickListener antiShake(View.OnClickListener listener) {
        return new AntiShakeClickListener(listener);
    }
}

package com.ss.union.game.sdk.common.ui.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root of a float window. While slide is enabled its drags go to the TouchProxy and move the
 * window; while disabled, scrolling children keep their gestures.
 */
public class NoScrollFrameLayout extends FrameLayout {
    private TouchProxy touchProxy;
    private boolean slideEnabled = true;

    public NoScrollFrameLayout(Context context) {
        super(context);
    }

    public void setTouchProxy(TouchProxy touchProxy) {
        this.touchProxy = touchProxy;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slideEnabled && touchProxy != null) {
            // Intercepting starts only once the proxy reports a move, so until then a tap still
            // reaches the children.
            return touchProxy.onTouchEvent(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideEnabled && touchProxy != null) {
            touchProxy.onTouchEvent(this, event);
            // Every event is consumed here, so the rest of the gesture comes back and the proxy
            // sees its up.
            return true;
        }
        return super.onTouchEvent(event);
    }
}

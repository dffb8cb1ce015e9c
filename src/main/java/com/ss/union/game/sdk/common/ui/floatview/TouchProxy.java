package com.ss.union.game.sdk.common.ui.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns raw touches into down, move and up. A move starts once the finger passes the touch slop,
 * so a touch that never moves stays a tap for the views under it.
 */
public class TouchProxy {

    public interface OnTouchEventListener {
        /**
         * @param x  raw x of the touch
         * @param y  raw y of the touch
         * @param dx change of x since the previous move
         * @param dy change of y since the previous move
         */
        void onMove(int x, int y, int dx, int dy);

        void onDown(int x, int y);

        void onUp(int x, int y);
    }

    private final OnTouchEventListener listener;
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;
    private boolean moving;

    public TouchProxy(OnTouchEventListener listener) {
        this.listener = listener;
    }

    /**
     * @return true once the touch has become a move, so the caller keeps it from its children
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        // Raw screen coordinates, so moving the window does not shift them.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the state, so every drag must pass the slop again.
                downX = lastX = x;
                downY = lastY = y;
                moving = false;
                listener.onDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moving) {
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    // Below the slop on both axes nothing is reported. With a slop of 8, a shift
                    // of 5 by 3 stays a tap.
                    if (Math.abs(x - downX) < slop && Math.abs(y - downY) < slop) {
                        break;
                    }
                    moving = true;
                }
                // dx and dy are counted from the last reported move. The first move therefore
                // carries the whole distance since down, at least the slop.
                listener.onMove(x, y, x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // moving is left set until the next down, so this event still returns true after a
                // drag.
                listener.onUp(x, y);
                break;
            default:
                break;
        }
        return moving;
    }
}

/*
 * Provides a PopupWindow sized to the device's real display pixels, with a semi-transparent black
 * background. It is focusable and touchable, and clipping is off, so it can cover the whole
 * screen.
 */
package com.welretia.sdk.channel.ohayooo.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class FullPopupwindow extends PopupWindow {
    private int mWidth;
    private int mHeight;
    public FullPopupwindow(Context context){
        super(context);
        // Must run before setWidth and setHeight, since it fills mWidth and mHeight.
        calWidthAndHeight(context);
        this.setWidth(mWidth);
        this.setHeight(mHeight);
        this.setFocusable(true);
        this.setTouchable(true);
        // With clipping disabled, the window is not confined to the screen's usable area.
        this.setClippingEnabled(false);
        // semi-transparent black background
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

    }
    // reads the real screen size
    private void calWidthAndHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics includes areas taken by system decorations such as the navigation bar,
        // unlike getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        }
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
    }
}

/*
 * Shows a welcome banner in its own overlay window above an activity and removes it after three
 * seconds. The private constructor, reached only through show, inflates the layout and chooses
 * either an animated GIF logo with one slogan or a static logo with another, based on the product
 * config. It then adds the view to the activity's WindowManager and queues a delayed dismiss
 * message on a Handler that calls back into this object. handleMessage removes the view and clears
 * the shared fields; any setup or removal failure is only logged, and the fields are cleared.
 */
package com.ss.union.game.sdk.account.helper;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.log.Logger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashToast implements Handler.Callback {

    /**
     * Banner root view, non-null only between a successful setup and its removal; handleMessage
     * checks it before removing.
     */
    private View mToastView;
    private WindowManager mWdm;

    private WindowManager.LayoutParams mLayoutParams;
    private Handler mHandler;
    /**
     * The only message code handled; handleMessage still returns true for any other code.
     */
    private static final int MSG_DISMISS = 1;

    /**
     * All setup shares one try block. If a resource lookup, addView or Handler creation throws,
     * the fields are cleared and no dismiss message is queued.
     */
    private SplashToast(Activity activity) {
        try {
            PageStater.V1.onEvent("show_login_tips","welcome_tips");
            mWdm = activity.getWindowManager();
            LayoutInflater inflate = LayoutInflater.from(activity);
            mToastView = inflate.inflate(ResourceUtils.getLayoutIdByName("lg_splash_toast"), null);
            LinearLayout llToast = mToastView.findViewById(ResourceUtils.getIdByName("lg_ll_toast"));

            GifImageView gifView = mToastView.findViewById(ResourceUtils.getIdByName("gif_view"));

            ImageView logoView = mToastView.findViewById(ResourceUtils.getIdByName("common_logo"));

            TextView sloganText = mToastView.findViewById(ResourceUtils.getIdByName("welcome_slogan"));

            if(ConfigManager.AppConfig.appIsOhayooProduct()){
                gifView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                gifView.setImageDrawable(new GifDrawable(activity.getResources(),ResourceUtils.getDrawableIdByName("lg_splash_logo")));
                sloganText.setText("欢迎来到GameBox");
            }else{
                gifView.setVisibility(View.GONE);
                logoView.setVisibility(View.VISIBLE);
                sloganText.setText("欢迎进入游戏世界");
            }

            // Forces the banner container to a fixed 294 x 48 dp box, whatever size the layout
            // itself declares.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UIUtils.dip2Px(294), UIUtils.dip2Px(48));
            llToast.setLayoutParams(lp);

            // Must run before addView below, which reads mLayoutParams.
            initLayoutParams(activity);
            // 延时消息用于自动移除提示
            mHandler = new Handler(this);
            mWdm.addView(mToastView, mLayoutParams);
            // 3 * 1000 = 3000 ms before the banner is dismissed.
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 3 * 1000);
        } catch (Exception e) {
            Logger.log("splash occur problem--" + Log.getStackTraceString(e));
            clearViews();
        }
    }

    /**
     * Fire-and-forget: the queued message keeps this instance reachable through its Handler until
     * dismissal.
     */
    public static void show(Activity activity) {
        new SplashToast(activity);
    }


    private void initLayoutParams(Activity activity) {
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.windowAnimations = ResourceUtils.getStyleIdByName("LGSplashToast_Animation");
        // The banner takes no focus and no touches, so the activity underneath keeps all input,
        // and the screen stays on while it shows.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mLayoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        // With TOP gravity, this offset moves the banner 48 dp down from the top edge.
        mLayoutParams.y = UIUtils.dip2Px(48);
    }

    /**
     * Once the references are null, a later dismiss takes the log branch instead of trying to
     * remove the view a second time.
     */
    private void clearViews() {
        mWdm = null;
        mToastView = null;
        mLayoutParams = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DISMISS) {
            try {
                if (mWdm != null && mToastView != null) {
                    // Removes the view synchronously, before the fields are cleared on the next
                    // line.
                    mWdm.removeViewImmediate(mToastView);
                    clearViews();
                } else {
                    Logger.log("mWdm is null or mToastView is null");
                }
            } catch (Exception e) {
                Logger.log("remove splash toast exception--" + Log.getStackTraceString(e));
                clearViews();
            }


        }
        return true;
    }

}

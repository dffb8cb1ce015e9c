/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: what its five
 * ad kinds share. It serves no real ads. A load answers on the main thread after a short delay; a
 * loaded ad shows once, as a plain view that a tap dismisses.
 */
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

import java.util.function.Consumer;

public abstract class StandInAd {
    public static final long LOAD_DELAY_MS = 200;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Activity activity;
    protected final String adUnitId;
    private boolean ready;
    private View adView;

    protected StandInAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** An ad unit id the platform could have issued: digits only. */
    protected static boolean isKnown(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId) && TextUtils.isDigitsOnly(adUnitId);
    }

    /** Answers on the main thread after LOAD_DELAY_MS: loaded, or failed for an unknown ad unit. */
    protected void load(final String unitId, final Consumer<AdError> failed, final Runnable loaded) {
        MAIN.postDelayed(() -> {
            if (isKnown(unitId)) {
                ready = true;
                loaded.run();
            } else {
                failed.accept(new AdError(AdError.ERROR_CODE_UNKNOWN_AD_UNIT, "unknown ad unit id: " + unitId));
            }
        }, LOAD_DELAY_MS);
    }

    protected static AdError notReady() {
        return new AdError(AdError.ERROR_CODE_NOT_READY, "ad not loaded, already shown or destroyed");
    }

    /**
     * Puts the ad, a plain labelled view filling the parent, into the parent; a tap removes it and
     * runs dismissed. False, showing nothing, when the ad is not ready.
     */
    protected boolean show(ViewGroup parent, final Runnable dismissed) {
        if (!ready || parent == null) {
            return false;
        }
        ready = false;
        adView = plainView("Ad (stand-in): tap to close");
        adView.setOnClickListener(v -> {
            remove();
            dismissed.run();
        });
        parent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /** Shows over the activity's content. */
    protected boolean show(Activity activity, Runnable dismissed) {
        return activity != null && show((ViewGroup) activity.findViewById(android.R.id.content), dismissed);
    }

    protected TextView plainView(String label) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    private void remove() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        remove();
    }

    /** No bid price: the stand-in's ads earn nothing. */
    public String getPreEcpm() {
        return "";
    }
}

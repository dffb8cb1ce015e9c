/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: a banner. It
 * serves no real ads: a loaded one is a plain view of the slot's size, shown once it is on screen.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends StandInAd {
    private GMAdSlotBanner slot;
    private GMBannerAdListener listener;
    private TextView bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        slot = adSlot;
        load(adUnitId, callback::onAdFailedToLoad, callback::onAdLoaded);
    }

    public void setAdBannerListener(GMBannerAdListener adListener) {
        listener = adListener;
    }

    /** The banner, sized from the slot's dp; null until loaded and after destroy. */
    public View getBannerView() {
        if (bannerView == null && isReady()) {
            float density = activity.getResources().getDisplayMetrics().density;
            bannerView = plainView("Ad (stand-in)");
            bannerView.setWidth(Math.round(slot.getWidthDp() * density));
            bannerView.setHeight(Math.round(slot.getHeightDp() * density));
            bannerView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return bannerView;
    }

    @Override
    public void destroy() {
        super.destroy();
        bannerView = null;
    }
}

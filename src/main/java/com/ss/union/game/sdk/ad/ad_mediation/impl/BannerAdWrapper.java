/*
 * Wraps a loaded mediation banner ad so a caller can place it on screen, take it down, listen to
 * its events and read its pre-eCPM. Both show overloads and remove re-post themselves to the main
 * thread when called from another thread. The show overloads then funnel into addBannerToParent,
 * which puts the ad's view in a BannerContainerView sized from the request DTO and attaches it to
 * a parent. The parent and container are kept in fields so that remove can later empty the
 * container, destroy the ad and detach it. setInteractionCallback relays each SDK event to the
 * caller on the main thread, and a close event runs remove first.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.helper.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

/**
 * 用于使广告，可以被外部调用者显示的实现
 */
public class BannerAdWrapper implements LGMediationAdBannerAd {

    /**
     * Parent given to the last addBannerToParent call. It is set before the banner-view checks, so
     * it holds a value even when those checks end the call. remove does nothing while it is null.
     */
    private ViewGroup parentView;
    private GMBannerAd bannerAd;
    /**
     * Container created by the last addBannerToParent call that got past its checks; remove
     * detaches this instance from parentView.
     */
    private BannerContainerView bannerContainer;
    /**
     * Request DTO whose expectedImageSize gives the container's width and height.
     */
    private LGMediationAdNativeBannerAdDTO mediationDto;

    public BannerAdWrapper(GMBannerAd ad, LGMediationAdNativeBannerAdDTO dto) {
        bannerAd = ad;
        mediationDto = dto;
    }

    /**
     * Targets the activity's content frame (android.R.id.content), so the banner overlays the
     * layout, offset by the margins from its top-left corner.
     */
    @Override
    public void show(final Activity activity, final int leftMargin, final int topMargin) {
        // View changes must run on the main thread. Off it, the same call with the same arguments
        // is posted there and this call returns at once, so the banner appears after show returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    show(activity, leftMargin, topMargin);
                }
            });
            return;
        }
        AdLogger.log("show BannerAd activity" + leftMargin + " " + topMargin);
        // A null activity, window or decor view ends the call with only a log line; the caller
        // gets no error.
        if (activity == null) {
            AdLogger.log("show BannerAd activity = null");
            return;
        }
        if (activity.getWindow() == null) {
            AdLogger.log("show BannerAd window = null");
            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            AdLogger.log("show BannerAd decorView = null");
            return;
        }
        ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        addBannerToParent(parent, leftMargin, topMargin);
    }

    /**
     * Places the banner at the parent's top-left corner with zero margins.
     */
    @Override
    public void show(final ViewGroup parent) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    show(parent);
                }
            });
            return;
        }
        AdLogger.log("show BannerAd parent");
        addBannerToParent(parent, 0, 0);
    }

    @Override
    public void remove() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
            return;
        }
        AdLogger.log("remove BannerAd");
        // Null until a show call has reached addBannerToParent with a usable parent; remove is
        // then a logged no-op.
        if (parentView == null) {
            AdLogger.log("remove BannerAd mParent is null");
            return;
        }
        // The ad's view is removed from the container before the ad is destroyed. A throwable from
        // destroy is swallowed so the container is still detached. Any other throwable is logged,
        // not rethrown.
        try {
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            try {
                bannerAd.destroy();
            } catch (Throwable e) {
            }
            parentView.removeView(bannerContainer);
            AdLogger.log("remove BannerAd success");
        } catch (Throwable e) {
            AdLogger.log("remove BannerAd error " + e.getMessage());
        }
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // Replaces whatever listener the ad had. Each SDK event is logged at once, then handed to
        // the caller through a main-thread post, so callbacks reach the caller in main-thread
        // order.
        bannerAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdShow() {
                AdLogger.log("show BannerAd onAdShow");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShow();
                    }
                });
            }

            @Override
            public void onAdShowFail(final AdError adError) {
                AdLogger.log("show BannerAd onAdShowFail code = " + adError.code + "---message = " + adError.message);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShowFail(adError.code, adError.message);
                    }
                });
            }

            @Override
            public void onAdClicked() {
                AdLogger.log("show BannerAd onAdClicked");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdOpened() {
                AdLogger.log("show BannerAd onAdOpened");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdOpened();
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                AdLogger.log("show BannerAd onAdLeftApplication");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdLeftApplication();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                AdLogger.log("show BannerAd onAdClosed");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // remove runs before onAdClosed, so when the caller hears of the close the
                        // container is detached and the ad destroyed.
                        remove();
                        callback.onAdClosed();
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread only, reached through the show overloads. Any failed check ends the
     * call with a log line only.
     */
    private void addBannerToParent(final ViewGroup parent, final int leftMargin, final int topMargin) {
        AdLogger.log("show BannerAd inner");
        if (parent == null) {
            AdLogger.log("show BannerAd parent = null");
            return;
        }
        if (parent.getContext() == null) {
            AdLogger.log("show BannerAd parent.getContext() = null");
            return;
        }
        parentView = parent;
        View bannerView = bannerAd.getBannerView();
        if (bannerView == null) {
            AdLogger.log("show BannerAd banner = null");
            return;
        }
        // A view with a parent cannot be added to a second one. A second show without remove
        // therefore stops here and leaves the first placement in place.
        if (bannerView.getParent() != null) {
            AdLogger.log("show BannerAd had parent");
            return;
        }
        // The banner view wraps its content and is centered inside the container, whose fixed size
        // is set below.
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER;
        bannerView.setLayoutParams(ll);

        //容器的尺寸取自请求时期望的图片尺寸，并按传入的边距定位
        bannerContainer = new BannerContainerView(parent.getContext()).withMargins(leftMargin, topMargin);
        // Example: an expected size of 600x90 with margins 20 and 100 gives a 600x90 container
        // whose top-left corner is 20 px right and 100 px down from the parent's origin. The
        // banner is centered inside it.
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(mediationDto.expectedImageSize.width, mediationDto.expectedImageSize.height);
        mlp.topMargin = topMargin;
        mlp.leftMargin = leftMargin;
        bannerContainer.setLayoutParams(mlp);

        bannerContainer.addView(bannerView);
        parent.addView(bannerContainer);
        AdLogger.log("show BannerAd addView success");
    }


    @Override
    public String getPreEcpm() {
        if (bannerAd == null) {
            return "";
        }
        return bannerAd.getPreEcpm();
    }
}

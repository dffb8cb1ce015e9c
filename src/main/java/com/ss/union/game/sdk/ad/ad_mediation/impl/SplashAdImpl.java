/*
 * Shows a loaded GMSplashAd in a full-screen translucent window laid over the caller's activity,
 * and reports what happens to it through an InteractionCallback. showAd moves itself onto the main
 * thread. It installs a listener on the wrapped ad, attaches a FrameLayout to the activity's
 * WindowManager, and then asks the ad to render into that container. Every listener event is
 * posted to the main thread. Skip, dismiss and show failure each end in dismiss, which removes the
 * window and sends onAdDismiss at most once. The containerView field and the dismissed flag
 * together stop a second show or a second close.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.helper.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

/**
 * 开屏ad实例
 */
public class SplashAdImpl implements LGMediationAdSplashAd {

    public static final String LOG_TAG = "LGMediationAdSplashAdImpl";

    /**
     * Set by showAd before containerView is created, so dismiss can reach this activity's
     * WindowManager whenever a container exists.
     */
    private Activity activity;
    private GMSplashAd gmSplashAd;
    private LGMediationAdSplashAd.InteractionCallback interactionCallback;
    /**
     * Non-null once showAd has got past its guards; it then serves as the "already shown" marker,
     * and the field is never cleared.
     */
    private FrameLayout containerView;

    /**
     * Latches to true on the first dismiss and is never reset, so later dismiss calls do nothing.
     */
    private boolean dismissed = false;

    /**
     * The wrapped ad is taken as given; showAd and the listener use it without a null check,
     * destroy and getPreEcpm guard against null.
     */
    public SplashAdImpl(GMSplashAd gmSplashAd) {
        this.gmSplashAd = gmSplashAd;
    }

    @Override
    public void showAd(final Activity activity) {
        if (activity == null) {
            AdLogger.log("showSplashVideoAd() activity = null");
            return;
        }

        // Off the main thread, the same call is re-posted to the main thread and this invocation
        // returns, so all view and window work below runs on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
            return;
        }

        AdLogger.log("showSplashVideoAd() start");

        //如果已经展示了广告则不再展示
        if (containerView != null) {
            AdLogger.log("showSplashVideoAd() mContainerView != null");
            return;
        }

        // Must be stored before the container exists, because dismiss reads it whenever
        // containerView is non-null.
        this.activity = activity;

        //设置GroMoreSplashAd的Listener
        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            // A skip reaches the caller as onAdSkip followed by onAdDismiss, because destroy ends
            // in dismiss.
            @Override
            public void onAdSkip() {
                AdLogger.log("showSplashVideoAd() onAdSkip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdSkip();
                        } else {
                            AdLogger.log("SplashAd InteractionCallback is null");
                        }
                        destroy();
                    }
                });
            }

            @Override
            public void onAdDismiss() {
                AdLogger.log("showSplashVideoAd() onAdDismiss");

                // Posted rather than called directly, so the window is removed on the main thread
                // even if the SDK reports from another thread.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAdShow() {
                AdLogger.log("showSplashVideoAd() onAdShow");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdShow();
                        } else {
                            AdLogger.log("SplashAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onAdClicked() {
                AdLogger.log("showSplashVideoAd() onAdClicked");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdClicked();
                        } else {
                            AdLogger.log("SplashAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onAdShowFail(final AdError adError) {
                AdLogger.log("showSplashVideoAd() onAdShowFail " +
                                "code = " + adError.code +
                                "---message = " + adError.message
                );

                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdShowFail(adError.code, adError.message);
                        } else {
                            AdLogger.log("SplashAd InteractionCallback is null");
                        }
                        // The ad did not show: the container window comes off the activity, and
                        // the caller receives onAdDismiss, as after a failed addView.
                        dismiss();
                    }
                });

            }
        });

        // 创建用来显示广告的容器视图
        containerView = new FrameLayout(activity);
        // The container fills its window, and that window is itself sized MATCH_PARENT below.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(lp);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A translucent pixel format lets any part of the window the ad leaves uncovered show the
        // activity beneath.
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // FLAG_FULLSCREEN hides the status bar while this window is attached.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;


        try {
            // addView can throw, for example when the activity's window is no longer valid; the
            // catch then dismisses without ever rendering the ad.
            activity.getWindowManager().addView(containerView, params);
            // 容器加入窗口后再在其中展示广告
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    gmSplashAd.showAd(containerView);
                }
            });
            AdLogger.log("showSplashVideoAd() addView success");
        } catch (Throwable th) {
            AdLogger.log("showSplashVideoAd() addView error " + th.getMessage());
            // dismiss latches the flag and notifies the caller; its removeView on the
            // never-attached container throws inside its own try and is ignored.
            dismiss();
        }
    }

    @Override
    public void setInteractionCallback(LGMediationAdSplashAd.InteractionCallback callback) {
        // The callback is read when each event runs, not when showAd is called, so it may be set
        // after showAd as long as it is set before the events arrive.
        this.interactionCallback = callback;
    }

    @Override
    public void destroy() {
        // Errors from the SDK destroy are swallowed so that dismiss below still removes the window
        // and notifies the caller.
        try {
            if (gmSplashAd != null) {
                gmSplashAd.destroy();
            }
        } catch (Throwable th) {
        }

        dismiss();
    }

    private void dismiss() {
        // Several paths can lead here: skip then dismiss, show failure, destroy, or a failed
        // addView. Example: onAdSkip runs destroy, which calls dismiss and sends onAdDismiss; a
        // later SDK onAdDismiss reaches this check and returns.
        if (dismissed) {
            return;
        }
        dismissed = true;

        try {
            if (containerView != null) {
                // Child views are removed before the container is detached from the window.
                containerView.removeAllViews();
                activity.getWindowManager().removeView(containerView);
            }
        } catch (Throwable ignored) {
        }

        // The caller is told the ad closed even when removing the window failed.
        if (interactionCallback != null) {
            interactionCallback.onAdDismiss();
        }
    }

    @Override
    public String getPreEcpm() {
        // Returns an empty string when there is no wrapped ad, so error reporters can always pass
        // the result on.
        if (gmSplashAd == null) {
            return "";
        }

        return gmSplashAd.getPreEcpm();
    }
}

/*
 * Drives rewarded video ads through LGAdManager's mediation service and turns verified views into
 * listener callbacks. getParamsAndInit must run first, because it sets m_activity, log, VideoKey
 * and the orientation that every later call reads. preLoadVideo requests one ad into the static
 * rewardVideoAd and attaches callbacks that report analytics. showVideo stores the caller's
 * listener and either shows that ad or starts a load. When a shown ad closes, RewardVerify pays
 * out only if onRewardVerify reported success, and then the next ad is requested. preLoadVideo2
 * and rewardVideoAd2 form a second pipeline with a fixed code ID, which loadAgainVideo offers
 * through a full-screen popup after the first reward.
 */
package com.welretia.sdk.channel.ohayooo.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.channel.ohayoo.upload.oHayooTools;
import com.welretia.sdk.log.LogUtil;
import com.welretia.sdk.plugin.WelretiaAnalytics;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

public class AdSDK {

    public static AdSDK getInstance() {
        return AdSDKHolder.sInstance;
    }

    /**
     * The holder class is initialised on the first getInstance call and only once, so every
     * getInstance call returns the same AdSDK.
     */
    private static class AdSDKHolder {
        private static final AdSDK sInstance = new AdSDK();
    }
    /**
     * Read from the SDK params under "AD_VideoKey". While it is null, preLoadVideo refuses to
     * load, so no regular ad can ever be shown.
     */
    private static String VideoKey;
    private static String VideoKey2;
    Activity m_activity;
    /**
     * This is 0 when idle and 1 while a regular load is in flight. onRewardVideoCached and onError
     * reset it, so a load whose callbacks never arrive blocks every later preLoadVideo.
     */
    private int requestCount = 0;
    public LogUtil log;
    // rewarded video ads: the regular one and the "watch again" one
    private static LGMediationAdRewardVideoAd rewardVideoAd;
    private static LGMediationAdRewardVideoAd rewardVideoAd2;
    /**
     * The minimum spacing between preLoadVideo attempts, checked by isPastClickDelay against the
     * static lastClickTime.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    private static long lastClickTime;
    /**
     * 1 means portrait and 2 means landscape, as returned by checkScreen. It is passed as
     * videoPlayOrientation for regular ads only.
     */
    private int videoOrientation = 1;

    /**
     * A boxed flag written by onRewardVerify and consumed by RewardVerify(1). Null, before any
     * verify callback, is treated like false.
     */
    private static Boolean rewardVerified;
    private static Boolean againRewardVerified;

    /**
     * The orientation is measured once here, so a later rotation does not change the orientation
     * requested for ads.
     */
    public void getParamsAndInit(Activity m_activity) {
        this.m_activity = m_activity;

        log = LogUtil.of("Ohayoo", "\u5e7f\u544a");

        VideoKey = WelretiaSDK.getInstance().getSDKParams().getString("AD_VideoKey");

        videoOrientation = checkScreen();

        // A missing key is only logged; initialisation still finishes, and the failure shows up
        // later when preLoadVideo returns early.
        if (VideoKey == null) log.parameter("APPID\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u521d\u59cb\u5316");
    }

    /**
     * Shows the regular ad through showVideo with an internal listener, which replaces any
     * listener stored earlier. That listener forwards the first reward to Listener and then may
     * offer the second ad. If no regular ad is cached yet, showVideo only starts a load, and
     * nothing reaches Listener until this is called again.
     */
    public void loadAgainVideo(Activity activity, IPlayAgainAdsListener Listener) {
        iPlayAgainAdsListener = Listener;
        getInstance().showVideo(new IAdsListener() {
            @Override
            public void onAdsLoaded() {
                log.parameter("\u7b2c\u4e00\u6b21\u6fc0\u52b1\u89c6\u9891\u52a0\u8f7d\u6210\u529f");
            }

            @Override
            public void onAdsComplete() {
                log.parameter("\u7b2c\u4e00\u6b21\u64ad\u653e\u6fc0\u52b1\u89c6\u9891\u6210\u529f,\u53d1\u653e\u5956\u52b1");
                // The reward is forwarded before the popup check, so the caller gets onAdsComplete
                // whether or not the popup appears.
                iPlayAgainAdsListener.onAdsComplete();

                // The popup needs all three conditions: a cached second ad, one that reports
                // ready, and the A/B test flag from oHayooTools being on.
                if (rewardVideoAd2 != null && rewardVideoAd2.isReady() && oHayooTools.getInstance().getABTest()) {
                    // offer the "watch again" popup
                    showPopwindow();
                }
            }
        });
    }

    /**
     * Any configuration value other than landscape, including an undefined orientation, yields 1.
     */
    private int checkScreen() {
        int orientation = 1;
        if (m_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("WelretiaSDK", "landscape");
            orientation = 2;
        } else if (m_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("WelretiaSDK", "portrait");
            orientation = 1;
        }
        return orientation;
    }

    /**
     * Starts at most one regular load. Success only caches the ad; nothing is shown until
     * showVideo finds it ready.
     */
    public void preLoadVideo() {
        if (VideoKey == null) {
            log.parameter("VideoKey\u4e3a\u7a7a \u65e0\u6cd5\u64ad\u653e\u6fc0\u52b1\u89c6\u9891");
            return;
        }
        // Both guards must pass: at least 3000 ms since the previous call and no load in flight.
        // isPastClickDelay updates the timestamp even when the load is refused, so repeated calls keep
        // pushing the window forward.
        if (isPastClickDelay() && requestCount < 1) {
            requestCount++;
            // The request carries a fixed user ID, a reward amount of 1 and the orientation
            // measured at init.
            LGMediationAdRewardVideoAdDTO model = new LGMediationAdRewardVideoAdDTO();
            model.context = m_activity;
            model.codeID = VideoKey;
            model.userID = "WelreTiaUser";
            model.rewardName = "\u91d1\u5e01";
            model.rewardAmount = 1;
            model.videoPlayOrientation = videoOrientation;
            // The request is reported to analytics before the load starts, so a load that later
            // fails still counts as requested.
            oHayooTools.getInstance().gt_ad_request("\u6fc0\u52b1\u89c6\u9891", VideoKey);

            LGAdManager.getMediationAdService().loadRewardVideoAd(m_activity, model, new LGMediationAdService.MediationRewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoad(final LGMediationAdRewardVideoAd rewardVideoAd) {
                }

                @Override
                public void onRewardVideoCached(final LGMediationAdRewardVideoAd pAd) {
                    log.parameter("onRewardVideoCached");

                    // The reference is stored and the in-flight counter cleared before the null
                    // check, so a null ad still lets the next preLoadVideo proceed.
                    rewardVideoAd = pAd;
                    requestCount = 0;
                    oHayooTools.getInstance().gt_ad_send("\u6fc0\u52b1\u89c6\u9891", VideoKey, "2000");
                    if (rewardVideoAd == null) {
                        log.parameter("rewardVideoAd\u4e3a\u7a7a \u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a");
                        return;
                    }
                    // Each terminal event below clears rewardVideoAd. This lets showVideo fall
                    // through to a fresh load instead of reusing a spent ad.
                    rewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
                        @Override
                        public void onVideoError() {
                            log.parameter("\u6fc0\u52b1\u89c6\u9891\u64ad\u653e\u51fa\u9519");
                            oHayooTools.getInstance().gt_ad_show_end("\u6fc0\u52b1\u89c6\u9891", oHayooTools.getadposition(), oHayooTools.getadpositiontype(), VideoKey, "\u64ad\u653e\u5931\u8d25");
                            rewardVideoAd = null;
                        }

                        @Override
                        public void onVideoComplete() {
                            UploadMessage("\u6fc0\u52b1-\u5b8c\u6574\u64ad\u653e");
                            oHayooTools.getInstance().gt_ad_show_end("\u6fc0\u52b1\u89c6\u9891", oHayooTools.getadposition(), oHayooTools.getadpositiontype(), VideoKey, "\u5b8c\u6574\u64ad\u653e");
                            rewardVideoAd = null;
                        }

                        @Override
                        public void onSkippedVideo() {
                            oHayooTools.getInstance().gt_ad_show_end("\u6fc0\u52b1\u89c6\u9891", oHayooTools.getadposition(), oHayooTools.getadpositiontype(), VideoKey, "\u8df3\u8fc7");
                            rewardVideoAd = null;
                        }

                        @Override
                        public void onRewardedAdShow() {
                            log.parameter("onVideoShow");
                            UploadMessage("\u6fc0\u52b1-\u5c55\u793a");

                            oHayooTools.getInstance().gt_ad_show("\u6fc0\u52b1\u89c6\u9891", oHayooTools.getadposition(), oHayooTools.getadpositiontype(), VideoKey, 0, oHayooTools.getadposition());
                        }

                        @Override
                        public void onRewardVerify(final boolean pRewardVerify, final float pRewardAmount, final String pRewardName) {
                            log.parameter("onRewardVerify " + pRewardVerify);
                            // Only the outcome is recorded here; the reward is paid later, when
                            // the ad closes.
                            rewardVerified = pRewardVerify;
                            rewardVideoAd = null;
                        }

                        @Override
                        public void onRewardClick() {
                            log.parameter("onVideoClick");
                            UploadMessage("\u6fc0\u52b1-\u70b9\u51fb");
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            log.parameter("onRewardedAdClosed");

                            // The order matters: clear the spent ad, pay any verified reward, then
                            // request the next one. That request is still throttled. For example,
                            // if the previous preLoadVideo ran at t=10000 ms and the ad closes at
                            // t=12000 ms, the 2000 ms gap is below 3000, so no new ad is loaded
                            // until showVideo asks again.
                            rewardVideoAd = null;
                            RewardVerify(1);
                            preLoadVideo();
                        }

                        @Override
                        public void onRewardedAdShowFail(final int code, final String message) {
                            // A failed show is only logged. The listener gets no call, and
                            // rewardVideoAd is not cleared here.
                            log.parameter("onRewardedAdShowFail:" + code + " " + message);

                        }


                    });
                }

                @Override
                public void onError(int pCode, String pMessage) {
                    log.parameter("\u8bf7\u6c42\u5e7f\u544a\u51fa\u9519\uff1acode" + pCode + " message:" + pMessage);

                    // Lets the next call retry; the 3000 ms spacing in isPastClickDelay still applies.
                    requestCount = 0;
                }
            });
        } else {
            // Reached when the 3000 ms spacing has not passed or a load is still in flight.
            log.parameter("\u8bf7\u6c42\u5e7f\u544a\u8fd8\u672a\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    // loads the "watch again" rewarded video on the main thread
    public void preLoadVideo2() {
        // Unlike preLoadVideo, this has no null-key check, no in-flight counter and no time
        // spacing. It always uses a fixed code ID with portrait orientation, whatever checkScreen
        // reported.
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LGMediationAdRewardVideoAdDTO model = new LGMediationAdRewardVideoAdDTO();
                model.context = m_activity;
                model.codeID = "948280924";
                model.userID = "WelreTiaUser";
                model.rewardName = "\u91d1\u5e01";
                model.rewardAmount = 1;
                model.videoPlayOrientation = 1;

                LGAdManager.getMediationAdService().loadRewardVideoAd(m_activity, model, new LGMediationAdService.MediationRewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoad(final LGMediationAdRewardVideoAd rewardVideoAd) {
                    }

                    @Override
                    public void onRewardVideoCached(final LGMediationAdRewardVideoAd pAd) {
                        log.parameter("onRewardVideoCached");

                        // The null check comes after the assignment and the analytics report, so a
                        // null ad is still reported as sent.
                        rewardVideoAd2 = pAd;
                        oHayooTools.getInstance().gt_ad_send("\u6fc0\u52b1\u89c6\u9891", "948280924", "2000");
                        if (rewardVideoAd2 == null) {
                            log.parameter("rewardVideoAd\u4e3a\u7a7a \u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a");
                            return;
                        }
                        rewardVideoAd2.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
                            @Override
                            public void onVideoError() {
                                log.parameter("\u6fc0\u52b1\u89c6\u9891\u64ad\u653e\u51fa\u9519");
                                // The analytics for the second ad use a fixed position label
                                // instead of oHayooTools.getadposition.
                                oHayooTools.getInstance().gt_ad_show_end("\u6fc0\u52b1\u89c6\u9891", "\u518d\u770b\u4e00\u6b21\u6fc0\u52b1\u89c6\u9891", oHayooTools.getadpositiontype(), "948280924", "\u64ad\u653e\u5931\u8d25");
                                rewardVideoAd2 = null;
                            }

                            @Override
                            public void onVideoComplete() {
                                UploadMessage("\u6fc0\u52b1-\u5b8c\u6574\u64ad\u653e");
                                oHayooTools.getInstance().gt_ad_show_end("\u6fc0\u52b1\u89c6\u9891", "\u518d\u770b\u4e00\u6b21\u6fc0\u52b1\u89c6\u9891", oHayooTools.getadpositiontype(), "948280924", "\u5b8c\u6574\u64ad\u653e");

                                rewardVideoAd2 = null;
                            }

                            @Override
                            public void onSkippedVideo() {
                                oHayooTools.getInstance().gt_ad_show_end("\u6fc0\u52b1\u89c6\u9891", "\u518d\u770b\u4e00\u6b21\u6fc0\u52b1\u89c6\u9891", oHayooTools.getadpositiontype(), "948280924", "\u8df3\u8fc7");
                                rewardVideoAd2 = null;
                            }

                            @Override
                            public void onRewardedAdShow() {
                                log.parameter("onVideoShow");
                                UploadMessage("\u6fc0\u52b1-\u5c55\u793a");

                                oHayooTools.getInstance().gt_ad_show("\u6fc0\u52b1\u89c6\u9891", "\u518d\u770b\u4e00\u6b21\u6fc0\u52b1\u89c6\u9891", oHayooTools.getadpositiontype(), "948280924", 0, "\u518d\u770b\u4e00\u6b21\u6fc0\u52b1\u89c6\u9891");
                            }

                            @Override
                            public void onRewardVerify(final boolean pRewardVerify, final float pRewardAmount, final String pRewardName) {
                                log.parameter("onRewardVerify " + pRewardVerify);
                                // Consumed by RewardVerify(2) when this ad closes.
                                againRewardVerified = pRewardVerify;
                                rewardVideoAd2 = null;

                            }

                            @Override
                            public void onRewardClick() {
                                log.parameter("onVideoClick");
                                UploadMessage("\u6fc0\u52b1-\u70b9\u51fb");

                            }

                            @Override
                            public void onRewardedAdClosed() {
                                rewardVideoAd2 = null;
                                // Pays the second reward through the listener given to
                                // loadAgainVideo, then immediately requests a replacement.
                                RewardVerify(2);
                                // request the next ad once this one is closed
                                preLoadVideo2();
                            }

                            @Override
                            public void onRewardedAdShowFail(final int code, final String message) {
                                log.parameter("onRewardedAdShowFail:" + code + " " + message);

                            }
                        });
                    }

                    @Override
                    public void onError(int pCode, String pMessage) {
                        // There is no retry after an error, so rewardVideoAd2 stays null and the
                        // popup is not offered until preLoadVideo2 runs again.
                        log.parameter("\u518d\u4e00\u6b21\u770b\u5e7f\u544a\u8bf7\u6c42\u5e7f\u544a\u51fa\u9519\uff1acode\uff1a" + pCode + " message:" + pMessage);
                    }
                });

            }
        });

    }


    /**
     * The listener is stored before anything else, so the latest caller is the one paid. When no
     * ready ad exists, this only starts a load and returns; the caller must call again once the ad
     * is cached.
     */
    public void showVideo(IAdsListener iAdsListener) {
        this.iAdsListener = iAdsListener;
        if (rewardVideoAd != null) {
            if (rewardVideoAd.isReady()) {
                rewardVideoAd.showRewardVideoAd(m_activity);
            } else {
                preLoadVideo();
            }
        } else {
            preLoadVideo();
        }
    }

    /**
     * This is called only with 1 from the regular ad's close and 2 from the second ad's close. For
     * case 1, the flag is cleared only when a listener is present to receive the reward. If
     * iAdsListener is null, rewardVerified stays true and no reward is paid.
     */
    private void RewardVerify(int video) {
        switch (video) {
            case 1:
                if (rewardVerified != null && rewardVerified) {
                    if (iAdsListener != null) {
                        rewardVerified = false;
                        iAdsListener.onAdsComplete();
                    }
                }
                break;

            case 2:
                if (againRewardVerified != null && againRewardVerified) {
                    againRewardVerified = false;
                    iPlayAgainAdsListener.onAdsCompleteAgain();
                }
                break;
            default:
                log.parameter("\u53d1\u653e\u5956\u52b1\u5931\u8d25");
                break;
        }

    }



    /**
     * Both listeners are static, so they are shared across every caller; each new showVideo or
     * loadAgainVideo call overwrites the previous one.
     */
    private static IAdsListener iAdsListener;
    private static IPlayAgainAdsListener iPlayAgainAdsListener;

    /**
     * Guards against repeated requests.
     *
     * @return true if at least MIN_CLICK_DELAY_TIME ms passed since the previous call
     */
    private boolean isPastClickDelay() {
        // Trace: with lastClickTime at 0, the first call passes. Calls at t=10000 and t=12000 give
        // a 2000 ms gap, which is below 3000, so the second returns false and stores 12000. A call
        // at t=14000 fails again for the same reason.
        long currentTime = System.currentTimeMillis();
        boolean pastDelay = true;
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            pastDelay = false;
        }
        lastClickTime = currentTime;
        return pastDelay;
    }

    /**
     * Sends an analytics event named by message, with one fixed channel parameter.
     */
    public void UploadMessage(String message) {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("\u5e7f\u544a\u6e20\u9053", "Ohayoo");

        WelretiaAnalytics.getInstance().event(message, parameter);
    }

    /**
     * Created lazily on the first popup and then reused, so its content view is always the first
     * inflated layout.
     */
    FullPopupwindow mPopupWindow;
    // shows the full-screen "watch again" popup
    private void showPopwindow() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(m_activity);
        // The layout is resolved by name at run time, so it must exist in the host app's
        // resources. A fresh view is inflated on every call, but only the first one is ever
        // attached.
        View view = mLayoutInflater.inflate(m_activity.getResources().getIdentifier("item_pop_video_main", "layout", m_activity.getPackageName()), null);

        if (mPopupWindow == null) {
            mPopupWindow = new FullPopupwindow(m_activity);
            mPopupWindow.setContentView(view);
        }

        TextView tv_title = mPopupWindow.getContentView().findViewById(getViewId("textView"));
        String Message = oHayooTools.getInstance().getTitleMessage();
        // Highlights the title message inside the full popup text. If the message is null, blank
        // or absent, the view keeps its layout text.
        stringInterceptionChangeBlue(tv_title, Message, "\u606d\u559c\u60a8\u83b7\u5f97\u6b64\u6b21\u5956\u52b1\n\u518d\u770b\u4e00\u6b21\u89c6\u9891\u83b7\u5f97" + Message);

        TextView tv_cancel = mPopupWindow.getContentView().findViewById(getViewId("tv_cancel"));
        ImageView ima_close = mPopupWindow.getContentView().findViewById(getViewId("ima_close"));
        Button btShowAgain = mPopupWindow.getContentView().findViewById(getViewId("bt_show_again"));

        // The popup is sized to the full display, so anchoring it at START with zero offsets
        // covers the activity window.
        mPopupWindow.showAtLocation(m_activity.getWindow().getDecorView(), Gravity.START, 0, 0);

        // The click listeners are set again on every show, replacing the previous ones on the
        // reused views.
        ima_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.util.Log.d("TAG", "X\u6389");
                mPopupWindow.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.util.Log.d("TAG", "\u6b8b\u5fcd\u62d2\u7edd");
                mPopupWindow.dismiss();
            }
        });

        btShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.util.Log.d("TAG", "\u518d\u770b\u4e00\u6b21");

                // Shows the cached second ad and then closes the popup. Its reward arrives through
                // onAdsCompleteAgain when the ad closes.
                rewardVideoAd2.showRewardVideoAd(m_activity);
                mPopupWindow.dismiss();
            }
        });
    }

    // colours the first occurrence of content within allcontent and sets it on the view
    public static void stringInterceptionChangeBlue(TextView textView, String content, String allcontent) {
        // Returns without touching textView, so the caller's existing text stays.
        if (content == null || content.trim().length() == 0) {
            return;
        }
        if (!allcontent.contains(content)) {
            return;
        } else {
            // Example: content "X" in allcontent "abX" gives startIndex 2 and endIndex 3. Only the
            // first occurrence is coloured, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
            // growing if text is inserted at its edges.
            int startIndex = allcontent.indexOf(content);
            int endIndex = startIndex + content.length();

            if (endIndex != 0 && startIndex != -1) {
                SpannableStringBuilder style = new SpannableStringBuilder();
                style.append(allcontent);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
                style.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(style);

            }
        }

    }

    // looks up a view id by name
    private int getViewId(String name) {
        // getIdentifier returns 0 when no id of that name exists in the host package.
        return m_activity.getResources().getIdentifier(name, "id", m_activity.getPackageName());
    }

}

/*
 * Drives the mediation ad service through load, show and dismiss for reward video, full-screen
 * video, interstitial, banner and splash ads under Robolectric. One Heard object is both the load
 * listener and the interaction callback, so each test compares a single ordered transcript of
 * events against an expected string. Full-screen ads are found as the last child of the activity's
 * content view and dismissed with a tap; splash ads are found in the window manager. Further tests
 * cover bad and unknown slots, exceptions thrown by game callbacks, and the stored
 * personalised-ads switch.
 */
package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.ss.union.game.sdk.TestEnv;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.UnifyBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
import com.ss.union.game.sdk.common.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LGAdManagerTest {
    private static final String SLOT = "948280924";

    /** Hears every load listener and interaction callback, in order, and keeps the ad loaded last. */
    static class Heard implements LGMediationAdService.MediationRewardVideoAdListener,
            LGMediationAdService.MediationFullScreenVideoAdListener,
            LGMediationAdService.MediationInterstitialFullAdListener,
            LGMediationAdService.MediationBannerAdListener,
            LGMediationAdService.MediationSplashAdListener,
            LGMediationAdRewardVideoAd.InteractionCallback,
            LGMediationAdFullScreenVideoAd.InteractionCallback,
            LGMediationAdInterstitialFullAd.InteractionCallback,
            LGMediationAdBannerAd.InteractionCallback,
            LGMediationAdSplashAd.InteractionCallback {
        /**
         * Events in arrival order; the tests compare heard.toString() against a literal such as
         * "[load, cached, show, complete, close]".
         */
        final List<String> heard = new ArrayList<>();
        /**
         * Last ad passed to any load callback; tests cast it to the type they requested.
         */
        Object ad;

        public void onError(int code, String message) { heard.add("error:" + code); }
        public void onTimeout() { heard.add("timeout"); }
        public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) { loaded(ad); }
        public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) { heard.add("cached"); }
        public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) { loaded(ad); }
        public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) { heard.add("cached"); }
        public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) { loaded(ad); }
        /**
         * Records "cached another" when the cached ad differs from the loaded one, so the
         * interstitial test's expected "cached" shows both callbacks carry the same object.
         */
        public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) { heard.add(ad == this.ad ? "cached" : "cached another"); }
        public void onBannerAdLoad(LGMediationAdBannerAd ad) { loaded(ad); }
        public void onSplashAdLoad(LGMediationAdSplashAd ad) { loaded(ad); }

        /**
         * Shared by every load callback so one field serves all five ad types.
         */
        void loaded(Object ad) {
            this.ad = ad;
            heard.add("load");
        }

        public void onRewardedAdShow() { heard.add("show"); }
        public void onRewardedAdShowFail(int code, String msg) { heard.add("showFail:" + code); }
        public void onRewardClick() { heard.add("click"); }
        public void onRewardedAdClosed() { heard.add("close"); }
        public void onVideoComplete() { heard.add("complete"); }
        public void onVideoError() { heard.add("videoError"); }
        public void onRewardVerify(boolean verify, float amount, String name) { heard.add("reward:" + verify + ":" + amount + ":" + name); }
        public void onSkippedVideo() { heard.add("skip"); }
        public void onFullVideoAdShow() { heard.add("show"); }
        public void onFullVideoAdShowFail(int code, String msg) { heard.add("showFail:" + code); }
        public void onFullVideoAdClick() { heard.add("click"); }
        public void onFullVideoAdClosed() { heard.add("close"); }
        public void onInterstitialFullShow() { heard.add("show"); }
        public void onInterstitialFullShowFail(int code, String msg) { heard.add("showFail:" + code); }
        public void onInterstitialFullClick() { heard.add("click"); }
        public void onInterstitialFullClosed() { heard.add("close"); }
        public void onAdShow() { heard.add("show"); }
        public void onAdShowFail(int code, String msg) { heard.add("showFail:" + code); }
        public void onAdClicked() { heard.add("click"); }
        public void onAdOpened() { heard.add("opened"); }
        public void onAdLeftApplication() { heard.add("left"); }
        public void onAdClosed() { heard.add("close"); }
        public void onAdSkip() { heard.add("skip"); }
        public void onAdDismiss() { heard.add("dismiss"); }
    }

    private LGMediationAdService service;
    /**
     * One Heard per test object; JUnit makes a fresh instance for each test, so transcripts never
     * carry over.
     */
    private final Heard heard = new Heard();
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        TestEnv.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The content FrameLayout is where the tests expect full-screen ads and banner containers
        // to be added as children.
        content = activity.findViewById(android.R.id.content);
        service = LGAdManager.getMediationAdService();
    }

    /**
     * Fills in the context and slot every request needs and returns the same DTO with its concrete
     * type, so callers can set more fields or pass it straight on.
     */
    private <T extends UnifyBaseConfigAdDTO> T request(T dto) {
        dto.context = activity;
        dto.codeID = SLOT;
        return dto;
    }

    /**
     * Advances the main looper by one second so loads and shows posted to the main thread finish
     * before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The stand-in's full-screen ad, over the activity's content; a tap dismisses it. */
    private void tapAdOnTop() {
        // The ad is taken to be the last child; the child-count check shows the tap removed
        // exactly one view.
        View top = content.getChildAt(content.getChildCount() - 1);
        int before = content.getChildCount();
        top.performClick();
        assertEquals(before - 1, content.getChildCount());
    }

    @Test
    public void rewardVideoLoadsShowsAndPaysTheRequestedReward() {
        LGMediationAdRewardVideoAdDTO dto = request(new LGMediationAdRewardVideoAdDTO());
        // The reward name and amount set here come back through onRewardVerify; the float amount
        // prints as "5.0" in the transcript.
        dto.rewardName = "coins";
        dto.rewardAmount = 5;
        service.loadRewardVideoAd(activity, dto, heard);
        idle();
        LGMediationAdRewardVideoAd ad = (LGMediationAdRewardVideoAd) heard.ad;
        assertTrue(ad.isReady());
        ad.setInteractionCallback(heard);
        ad.showRewardVideoAd(activity);
        tapAdOnTop();
        assertEquals("[load, cached, show, reward:true:5.0:coins, complete, close]", heard.heard.toString());
        // Once shown and closed, the ad is no longer ready, so each loaded reward ad plays once.
        assertFalse(ad.isReady());
    }

    @Test
    public void fullScreenVideoLoadsAndShows() {
        service.loadFullScreenVideoAd(activity, request(new LGMediationAdFullScreenVideoAdDTO()), heard);
        idle();
        LGMediationAdFullScreenVideoAd ad = (LGMediationAdFullScreenVideoAd) heard.ad;
        ad.setInteractionCallback(heard);
        ad.showFullScreenVideoAd(activity);
        tapAdOnTop();
        // Showing again after close does not play; it adds showFail with the not-ready code to the
        // end of the transcript.
        ad.showFullScreenVideoAd(activity);
        assertEquals("[load, cached, show, complete, close, showFail:" + AdError.ERROR_CODE_NOT_READY + "]", heard.heard.toString());
    }

    @Test
    public void interstitialLoadsOneAdAndShowsIt() {
        service.loadInterstitialFullAd(activity, request(new LGMediationAdInterstitialFullAdDTO()), heard);
        idle();
        LGMediationAdInterstitialFullAd ad = (LGMediationAdInterstitialFullAd) heard.ad;
        ad.setInteractionCallback(heard);
        ad.showInterstitialFullAd(activity);
        tapAdOnTop();
        // The transcript has "cached", not "cached another", so the cached interstitial is the one
        // loaded.
        assertEquals("[load, cached, show, complete, close]", heard.heard.toString());
    }

    @Test
    public void bannerSitsInAContainerOfTheRequestedSizeUntilRemoved() {
        LGMediationAdNativeBannerAdDTO dto = request(new LGMediationAdNativeBannerAdDTO());
        // The expected image size becomes the container's layout width and height, and the x and y
        // passed to show become its left and top margins, giving "600x150+10+20".
        dto.expectedImageSize.width = 600;
        dto.expectedImageSize.height = 150;
        service.loadBannerAd(activity, dto, heard);
        idle();
        LGMediationAdBannerAd ad = (LGMediationAdBannerAd) heard.ad;
        ad.setInteractionCallback(heard);
        ad.show(activity, 10, 20);
        idle();
        View container = content.getChildAt(content.getChildCount() - 1);
        assertTrue(container instanceof BannerContainerView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals("600x150+10+20", params.width + "x" + params.height + "+" + params.leftMargin + "+" + params.topMargin);
        // The container holds exactly one child, the banner's own view.
        assertEquals(1, ((ViewGroup) container).getChildCount());
        // Banner loads report no cached event, so the transcript is just load and show.
        assertEquals("[load, show]", heard.heard.toString());

        // remove() detaches the whole container from the content view, hence index -1.
        ad.remove();
        assertEquals(-1, content.indexOfChild(container));
    }

    @Test
    public void splashWindowIsAddedAndRemovedOnDismiss() {
        service.loadSplashAd(activity, request(new LGMediationAdSplashAdDTO()), heard);
        idle();
        LGMediationAdSplashAd ad = (LGMediationAdSplashAd) heard.ad;
        ad.setInteractionCallback(heard);
        ad.showAd(activity);
        idle();
        // Splash ads are shown in their own window rather than the content view, so the window
        // manager's shadow is used to find them.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        ViewGroup window = (ViewGroup) views.get(views.size() - 1);
        assertEquals(1, window.getChildCount());

        // Clicking the splash view removes its window and is reported as dismiss.
        window.getChildAt(0).performClick();
        assertFalse(windows.getViews().contains(window));
        assertEquals("[load, show, dismiss]", heard.heard.toString());
    }

    @Test
    public void splashThatFailsToShowTakesItsWindowOff() throws Exception {
        service.loadSplashAd(activity, request(new LGMediationAdSplashAdDTO()), heard);
        idle();
        LGMediationAdSplashAd ad = (LGMediationAdSplashAd) heard.ad;
        ad.setInteractionCallback(heard);
        // the ad network drops the loaded ad before it shows
        Field impl = ad.getClass().getDeclaredField("ad");
        impl.setAccessible(true);
        Field splash = impl.get(ad).getClass().getDeclaredField("gmSplashAd");
        splash.setAccessible(true);
        ((GMSplashAd) splash.get(impl.get(ad))).destroy();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // Counting windows first lets the test check that a failed show leaves none behind.
        int windowsBefore = windows.getViews().size();

        ad.showAd(activity);
        idle();
        assertEquals(windowsBefore, windows.getViews().size());
        // A failed show reports the not-ready code and is still followed by dismiss, so the game
        // hears the splash end either way.
        assertEquals("[load, showFail:" + AdError.ERROR_CODE_NOT_READY + ", dismiss]", heard.heard.toString());
    }

    @Test
    public void badRequestFailsAtOnceAndUnknownSlotFailsWithTheServiceCode() {
        LGMediationAdRewardVideoAdDTO dto = request(new LGMediationAdRewardVideoAdDTO());
        // An empty slot fails synchronously with -203 before any idling; an unknown slot fails
        // only after the looper runs, with the ad SDK's unknown-unit code.
        dto.codeID = "";
        service.loadRewardVideoAd(activity, dto, heard);
        assertEquals("[error:-203]", heard.heard.toString());

        dto.codeID = "no-such-slot";
        service.loadRewardVideoAd(activity, dto, heard);
        idle();
        assertEquals("[error:-203, error:" + AdError.ERROR_CODE_UNKNOWN_AD_UNIT + "]", heard.heard.toString());
    }

    @Test
    public void whatTheGameCallbackThrowsIsReportedNotPassedOn() {
        final List<String> heardAfter = new ArrayList<>();
        // Every overridden callback here either throws or records into heardAfter, so the outcome
        // shows what survives a throwing game callback.
        service.loadRewardVideoAd(activity, request(new LGMediationAdRewardVideoAdDTO()), new Heard() {
            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                // The ad is recorded through the superclass before the throw, but the load throw
                // must not stop the cached callback that follows.
                super.onRewardVideoAdLoad(ad);
                throw new IllegalStateException("game bug");
            }

            @Override
            public void onRewardedAdShow() {
                throw new IllegalStateException("game bug");
            }

            @Override
            public void onRewardedAdClosed() {
                heardAfter.add("close");
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
                // Showing from the cached callback chains load, cache and show without the test
                // touching the ad.
                ad.setInteractionCallback(this);
                ad.showRewardVideoAd(activity);
            }
        });
        idle();
        tapAdOnTop();
        // Only close reaches heardAfter, yet it arrives even though the show callback threw.
        assertEquals("[close]", heardAfter.toString());
        // Each of the two throws, in load and show, is logged once under the LG_Callback tag
        // instead of propagating.
        assertEquals(2, ShadowLog.getLogsForTag("LG_Callback").size());
    }

    @Test
    public void personalisedAdsSwitchIsStoredAndReadBack() {
        // "-1" is the status before anything is set; turning the switch on gives "1" and stores
        // "1" under lg_personal_ads_type.
        assertEquals("-1", service.personalizedAdsStatus());
        service.configPersonalAdsSwitchIsOn(true);
        assertEquals("1", service.personalizedAdsStatus());
        assertEquals("1", SPUtils.getInstance().getString("lg_personal_ads_type", null));
        // Blocking overrides the switch: status becomes "0" and the ad config JSON carries
        // personal_ads_type "0".
        service.blockPersonalizedAds(true);
        assertEquals("0", service.personalizedAdsStatus());
        assertTrue(AdConfigManager.getAdData().contains("{\"name\":\"personal_ads_type\",\"value\":\"0\"}"));
    }
}

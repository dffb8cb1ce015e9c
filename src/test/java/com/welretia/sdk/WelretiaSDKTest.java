/*
 * Drives WelretiaSDK from the consent dialog through init, guest login and rewarded videos under
 * Robolectric, checking what the game's listener hears, which dialogs and views show, and which
 * events AppLog records. setUp clears static singletons and init flags by reflection and points
 * the core SDK at a fresh GameServer through the lg.sdk.server property, so each test starts from
 * nothing. The main looper only moves when a test moves it: waitFor mixes looper time with real
 * sleeps for replies from server threads, and idleFor lets looper time pass so the ads' request
 * spacing elapses. Ad and watch-again tests need initAndLogin first, since login is what preloads
 * the two videos.
 */
package com.welretia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.ss.union.game.sdk.TestEnv;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitController;
import com.welretia.sdk.channel.ohayoo.OhayooUser;
import com.welretia.sdk.channel.ohayooo.ad.AdSDK;
import com.welretia.sdk.channel.ohayooo.ad.IPlayAgainAdsListener;
import com.welretia.sdk.channel.ohayooo.ad.OhayooADManager;
import com.welretia.sdk.channel.ohayooo.ad.OhayooAd;
import com.welretia.sdk.utils.newDialog.WebActivity;

import gameserver.GameServer;
import gameserver.PrivacyConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

// The channel's clock is the looper's, so the ads' 3 s request spacing passes with looper time.
@Config(instrumentedPackages = "com.welretia.sdk.channel")
@RunWith(RobolectricTestRunner.class)
public class WelretiaSDKTest {
    /**
     * Each SDK listener callback as a string, in arrival order: "init", "login <id> <name>
     * <token>" or "<code> <msg>".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Started in setUp, stopped in tearDown; its address reaches the SDK only through the system
     * property set in setUp.
     */
    private final GameServer server = new GameServer();
    private Activity activity;
    /**
     * AppLog's event list is static and keeps growing across tests, so events() counts only from
     * this offset taken in setUp.
     */
    private int eventsBefore;
    /** What the game's watch-again listener hears. */
    private final List<String> played = new ArrayList<>();
    /**
     * Records "complete" for each reward paid to the game and "again" for the second video's
     * reward, so tests can assert both count and order.
     */
    private final IPlayAgainAdsListener playAgain = new IPlayAgainAdsListener() {
        public void onAdsComplete() {
            played.add("complete");
        }

        public void onAdsCompleteAgain() {
            played.add("again");
        }
    };

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // With the instance cleared, getInstance builds a new SDK without the previous test's
        // plugins, listener or context.
        setField(WelretiaSDK.class, null, "instance", null);
        // each test starts the core SDK, and the channel's ads, anew
        for (String name : new String[]{"initializing", "initSucceeded", "splashStarted", "pendingManualInit"}) {
            // Static fields keep their values between tests run in the same sandbox, so these
            // flags are set back to false before init runs again.
            setField(SdkInitController.class, null, name, false);
        }
        setField(GameSdkCoreInit.class, null, "initialized", false);
        for (String name : new String[]{"rewardVideoAd", "rewardVideoAd2", "lastClickTime"}) {
            // Clears both cached rewarded ads; lastClickTime is put far in the past, and halving
            // Long.MIN_VALUE keeps now minus it from overflowing (now − MIN_VALUE would wrap
            // negative, now − MIN_VALUE/2 stays positive while now is below about 4.6e18).
            setField(AdSDK.class, null, name, name.equals("lastClickTime") ? Long.MIN_VALUE / 2 : null);
        }
        // requestCount is an instance field of the AdSDK singleton, so it is reset on
        // getInstance() rather than statically.
        setField(AdSDK.class, AdSDK.getInstance(), "requestCount", 0);
        // No saved account, so login goes through the login page instead of a stored user.
        LGAccountDataUtil.saveLoginUser(null);
        PrivacyConfig.setUsePrivacyPopup(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // start() gives the address the SDK reads from this property; tearDown clears it.
        System.setProperty("lg.sdk.server", server.start());
        eventsBefore = AppLog.getEvents().size();
        // setup() takes the activity to resumed, so it has a window that dialogs and the login
        // page can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set on the new instance before any init, so the first callback is not missed.
        WelretiaSDK.getInstance().setSDKListener(new WelretiaSDKListener() {
            @Override
            public void onInitSuccess() {
                heard.add("init");
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                heard.add("login " + userInfo.getUserID() + " " + userInfo.getUserName() + " " + userInfo.getToken());
            }

            @Override
            public void onResult(int code, String msg) {
                heard.add(code + " " + msg);
            }
        });
    }

    @After
    public void tearDown() {
        // AppLog delivers a non-null remote config on its next start, so a config left here would
        // reach the next test's init.
        AppLog.setRemoteAbConfig(null);
        System.clearProperty("lg.sdk.server");
        server.stop();
    }

    /**
     * owner is null for static fields; setAccessible lets private fields be written.
     */
    private static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Reads a private field of the current SDK singleton, such as the "ads" or "user" plugin.
     */
    private Object plugin(String name) throws Exception {
        return field(WelretiaSDK.class, WelretiaSDK.getInstance(), name);
    }

    /** Runs the main looper, with the server's replies arriving from other threads, until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 100 ms looper time plus 20 ms real sleep: about 20 s of looper
        // time and at least 4 s of wall time before giving up; the sleep gives server threads time
        // to post their replies to the looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked again after the loop so a timeout fails the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int events(String name) {
        int count = 0;
        List<JSONObject> events = AppLog.getEvents();
        // Only events recorded since setUp: with 5 events before and 8 now, the last 3 are
        // counted.
        for (JSONObject event : events.subList(eventsBefore, events.size())) {
            count += name.equals(event.optString("event")) ? 1 : 0;
        }
        return count;
    }

    /** Consent stored, init, then the player logs in as a guest on the login page. */
    private void initAndLogin() throws Exception {
        // The same key the consent dialog writes; storing true makes init skip the dialog, as
        // storedConsentShowsNoDialogAndCreatesThePluginsAtOnce checks.
        activity.getSharedPreferences("privateStatement", Context.MODE_PRIVATE).edit().putBoolean("protocl", true).commit();
        WelretiaSDK.getInstance().init(activity);
        waitFor(() -> heard.contains("init"));
        WelretiaSDK.getInstance().login();
        // Runs what login posted to the main looper so the login page is on screen before its
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The privacy checkbox is ticked first, then the guest entry is tapped.
        shown("lg_privacy_checkbox").performClick();
        shown("lg_login_visitor_view").performClick();
        // Waits for a second callback after "init", whether a login or an error result; callers
        // read heard.get(1) to tell which.
        waitFor(() -> heard.size() > 1);
    }

    /** The view on top of the activity's content: the stand-in's ad while one shows. */
    private View top() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child is drawn on top, so an ad added over the content is found here.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private void tapAd() {
        // Checks the ad's text first so a show that put nothing on screen fails here instead of
        // clicking some other view.
        assertEquals("Ad (stand-in): tap to close", ((TextView) top()).getText().toString());
        top().performClick();
        // Runs the close and reward callbacks the click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id shown in one of the activity's windows, else null. */
    private View shown(String id) {
        // Searches every root view the window manager holds, dialogs and popups as well as the
        // activity; isShown skips hidden views, so a dismissed popup's button yields null.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View window : windows.getViews()) {
            View view = window.findViewById(ResourceUtils.getIdByName(id));
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Reflective getter matching setField; owner is null for static fields.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The ad network turns down the reward of the channel's ad on screen, then the ad closes. */
    private static void rewardRefusedAndClosed(String adSdkField) throws Exception {
        // Follows three private fields, the AdSDK static, its "ad" and that object's "rewardAd",
        // to reach the listener the ad network calls.
        Object guarded = field(AdSDK.class, null, adSdkField);
        Object wrapper = field(guarded.getClass(), guarded, "ad");
        Object standIn = field(wrapper.getClass(), wrapper, "rewardAd");
        GMRewardedAdListener listener = (GMRewardedAdListener) field(standIn.getClass(), standIn, "listener");
        // rewardVerify false reports the reward as refused.
        listener.onRewardVerify(new RewardItem() {
            public boolean rewardVerify() {
                return false;
            }

            public float getAmount() {
                return 0;
            }

            public String getRewardName() {
                return "";
            }
        });
        // Close comes after the refused verification, and idling runs what the close posts.
        listener.onRewardedAdClosed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After 3 s the player watches a rewarded video, then takes the watch-again offer. */
    private void watchThenTakeTheOffer() {
        // Three seconds of looper time so the request spacing since the last load has passed.
        idleFor(3);
        OhayooADManager.getInstance().rewardedVideoAdAgain(playAgain);
        tapAd();
        // One second of looper time passes before the offer button is looked up.
        idleFor(1);
        shown("bt_show_again").performClick();
    }

    private boolean consentStored() {
        // Same preferences and key as initAndLogin writes; false when nothing was stored.
        return activity.getSharedPreferences("privateStatement", Context.MODE_PRIVATE).getBoolean("protocl", false);
    }

    private TextView view(Dialog dialog, String id) {
        // Looks the id up by name among the app's resources, since the dialog's layout ids are not
        // constants here.
        return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private void assertPluginsCreatedAndInitialized() throws Exception {
        assertTrue(plugin("ads") instanceof OhayooAd);
        assertTrue(plugin("user") instanceof OhayooUser);
        // Plugins exist right away, but the init callback may arrive later, so it is waited for;
        // heard must then hold "init" and nothing else.
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("init"), heard);
    }

    @Test
    public void storedConsentShowsNoDialogAndCreatesThePluginsAtOnce() throws Exception {
        activity.getSharedPreferences("privateStatement", Context.MODE_PRIVATE).edit().putBoolean("protocl", true).commit();

        WelretiaSDK.getInstance().init(activity);

        // No dialog was ever created, not merely a hidden one.
        assertNull(ShadowDialog.getLatestDialog());
        assertPluginsCreatedAndInitialized();
        assertEquals(activity, WelretiaSDK.getInstance().getContext());
        assertEquals(activity.getApplication(), WelretiaSDK.getInstance().getApplication());
    }

    @Test
    public void agreeingStoresConsentAndCreatesThePlugins() throws Exception {
        WelretiaSDK.getInstance().init(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is heard while the dialog shows: init waits for the answer.
        assertTrue(heard.isEmpty());

        view(dialog, "agree_tv").performClick();

        assertTrue(consentStored());
        assertFalse(dialog.isShowing());
        assertPluginsCreatedAndInitialized();
    }

    @Test
    public void disagreeingCreatesNoPluginAndStoresNothing() {
        WelretiaSDK.getInstance().init(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();

        view(dialog, "un_agree_tv").performClick();
        // After refusal there are no plugins, so both calls are answered with CODE_NOT_SUPPORTED;
        // a null ads listener is accepted.
        WelretiaSDK.getInstance().login();
        WelretiaSDK.getInstance().rewardedVideoAd(null);

        assertFalse(dialog.isShowing());
        assertFalse(consentStored());
        assertEquals(Arrays.asList(WelretiaSDK.CODE_UN_AGREE + " agreement refused",
                WelretiaSDK.CODE_NOT_SUPPORTED + " login",
                WelretiaSDK.CODE_NOT_SUPPORTED + " rewardedVideoAd"), heard);
    }

    @Test
    public void agreementLinksOpenTheTwoPages() {
        WelretiaSDK.getInstance().init(activity);
        TextView content = view(ShadowDialog.getLatestDialog(), "content_tv");
        Spanned text = (Spanned) content.getText();
        // Exactly two clickable spans in the agreement text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        List<String> opened = new ArrayList<>();
        for (ClickableSpan link : links) {
            // Each link's text is a title between 《 and 》.
            assertTrue(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().matches("《.+》"));
            link.onClick(content);
            // getNextStartedActivity consumes the intent, so each link reads the one its own click
            // started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            opened.add(intent.getStringExtra("WEB_TITLE") + " " + intent.getStringExtra("WEB_URL"));
        }
        // Order follows the spans' order in the text: user agreement first, then privacy policy.
        assertEquals(Arrays.asList("用户协议 https://www.welretia.example/user-agreement.html",
                "隐私政策 https://www.welretia.example/privacy-policy.html"), opened);
    }

    @Test
    public void paramsComeFromTheShippedFile() {
        WelretiaSDK.getInstance().init(activity);
        SDKParams params = WelretiaSDK.getInstance().getSDKParams();

        assertEquals("900000001", params.getString("AD_VideoKey"));
        assertTrue(params.getBoolean("moreVideo"));
        // A missing key gives null for a string but throws IllegalArgumentException for a boolean.
        assertNull(params.getString("absent"));
        try {
            params.getBoolean("absent");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void loginReachesTheGameWithTheUserAndPreloadsTheVideos() throws Exception {
        initAndLogin();

        // Index 1 because index 0 is "init"; the user name arrives as "0".
        assertEquals("login " + LGAccountDataUtil.getCurrentUserOpenId() + " 0 " + LGAccountDataUtil.getLoginToken(), heard.get(1));
        assertEquals(1, events("gt_log_in"));
        // One request event at login; after a further second of looper time two send events
        // appear, one per preloaded video.
        assertEquals(1, events("gt_ad_request"));
        idleFor(1);
        assertEquals(2, events("gt_ad_send"));
    }

    @Test
    public void rewardedVideoCompletesOnceAfterRewardAndCloseThenShowWithoutAdLoads() throws Exception {
        initAndLogin();
        idleFor(1);
        List<String> results = new ArrayList<>();
        IAdsListener game = new IAdsListener() {
            public void onAdsLoaded() {
                results.add("loaded");
            }

            public void onAdsComplete() {
                results.add("complete");
            }
        };
        WelretiaSDK.getInstance().rewardedVideoAd(game);
        // Nothing is reported on show; the completion comes only once the ad is tapped closed.
        assertTrue(results.isEmpty());
        tapAd();
        assertEquals(Arrays.asList("complete"), results);

        // the close came within 3 s of the login's load and loaded nothing: a show now only loads
        int requests = events("gt_ad_request");
        idleFor(3);
        WelretiaSDK.getInstance().rewardedVideoAd(game);
        // The top view is not the ad's text view: the second call showed nothing and only loaded.
        assertFalse(top() instanceof TextView);
        // Exactly one more request event for that load.
        assertEquals(requests + 1, events("gt_ad_request"));
        assertEquals(Arrays.asList("complete"), results);
    }

    @Test
    public void rewardsTheAdNetworkTurnsDownAreNotPaid() throws Exception {
        // Set before init so AppLog delivers the watch-again flag as soon as it starts.
        AppLog.setRemoteAbConfig(new JSONObject().put("watchAgain", "watch"));
        initAndLogin();
        idleFor(3);

        // the video's reward turned down: nothing paid, no offer to watch again
        OhayooADManager.getInstance().rewardedVideoAdAgain(playAgain);
        // First video's reward refused: no "complete", and the offer button never appears.
        rewardRefusedAndClosed("rewardVideoAd");
        assertTrue(played.isEmpty());
        assertNull(shown("bt_show_again"));

        // the second video's reward turned down: only the first is paid
        watchThenTakeTheOffer();
        // Only the first video's reward reaches the listener; the refused second adds no "again".
        rewardRefusedAndClosed("rewardVideoAd2");
        assertEquals(Arrays.asList("complete"), played);
    }

    @Test
    public void watchAgainPopupOnlyWithSecondAdCachedAndFlagOn() throws Exception {
        // The flag starts off; the second video is still preloaded.
        AppLog.setRemoteAbConfig(new JSONObject().put("watchAgain", "noWatch"));
        initAndLogin();
        idleFor(3);
        OhayooADManager.getInstance().TitleMessage("100 coins");

        // flag off, second ad cached: the first reward only
        OhayooADManager.getInstance().rewardedVideoAdAgain(playAgain);
        tapAd();
        assertNull(shown("bt_show_again"));

        // flag on, second ad cached: the popup offers it, its reward comes second
        AppLog.setRemoteAbConfig(new JSONObject().put("watchAgain", "watch"));
        // Flag on: the first video pays, the offer is taken, and tapping the second pays "again".
        watchThenTakeTheOffer();
        tapAd();
        assertNull(shown("bt_show_again"));
        assertEquals(Arrays.asList("complete", "complete", "again"), played);

        // flag on, the second ad not loaded again yet: no popup
        OhayooADManager.getInstance().rewardedVideoAdAgain(playAgain);
        tapAd();
        assertNull(shown("bt_show_again"));
        assertEquals(Arrays.asList("complete", "complete", "again", "complete"), played);
    }
}

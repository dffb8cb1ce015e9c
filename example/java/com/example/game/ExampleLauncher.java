package com.example.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.dialog.MainDialog;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the example under Robolectric: the game server stand-in on this machine, the SDK pointed
 * at it, the game's Activity created; then plays the player (consent, privacy popup, guest login,
 * a rewarded video, the watch-again videos), driving the main looper until the SDK answers, and
 * prints what happened. Run it with {@code mvn -B -q test -Pexample}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    /** Looper time the SDK gets for each answer. */
    private static final Duration WAIT = Duration.ofSeconds(20);
    /**
     * Looper time advanced per turn of drive; with WAIT at 20 s that is at most 200 turns.
     */
    private static final Duration STEP = Duration.ofMillis(100);

    private GameActivity game;
    /**
     * Page sets already printed, so each set prints once although notePages runs on every turn.
     */
    private final List<String> pagesSeen = new ArrayList<>();
    /**
     * Index of the first result not yet printed; drive moves it on so each result prints once.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer();
        String base = server.start();
        // Set before the Activity is built, since its onCreate starts the SDK.
        System.setProperty("lg.sdk.server", base);
        try {
            print("game server stand-in at " + base);
            // the player allowed the phone permission that the game asks for at init before
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // the event service's server puts this device in the watch-again group
            AppLog.setRemoteAbConfig(new JSONObject().put("watchAgain", "watch"));
            // setup() runs onCreate, so WelretiaSDK.init has been called once this returns.
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            print("GameActivity created; WelretiaSDK.init called");
            // tap does nothing when the view is not shown, so a run without this dialog goes on.
            tap("agree_tv", "on the consent dialog");
            // Tries the popup's agree button on every turn, since it may show only after some
            // looper time; the first result ends the wait.
            drive(() -> {
                tap("lg_privacy_policy_agree", "on the privacy popup");
                return game.results.size() > 0;
            });

            print("the player taps login");
            game.login();
            drive(() -> shown("lg_login_visitor_view") != null);
            View consent = shown("lg_privacy_checkbox");
            // Taps only an unchecked box, since tapping a checked one would clear it.
            if (consent instanceof CheckBox && !((CheckBox) consent).isChecked()) {
                tap("lg_privacy_checkbox", "(the login page's consent)");
            }
            tap("lg_login_visitor_view", "(guest login)");
            // The second result is the login's answer.
            drive(() -> game.results.size() > 1);

            // the ads load while the player plays on; the SDK spaces its ad requests 3 s apart
            Thread.sleep(3000);
            // The condition never holds, so this always runs the full second.
            drive(() -> false, Duration.ofSeconds(1));
            print("the player taps the video button");
            game.watchVideo();
            tapAd();
            drive(() -> false, Duration.ofSeconds(1));

            print("the player taps the watch-again video button");
            game.watchAgain();
            tapAd();
            // Looked for after the first ad of the watch-again flow has closed.
            View again = shown("bt_show_again");
            if (again != null) {
                // The popup's text is looked up in the same window as its button.
                TextView title = again.getRootView().findViewById(
                        game.getResources().getIdentifier("textView", "id", game.getPackageName()));
                print("the watch-again popup says: " + title.getText().toString().replace('\n', ' '));
                tap("bt_show_again", "on the watch-again popup");
                tapAd();
            } else {
                print("no watch-again popup");
            }
            drive(() -> false, Duration.ofSeconds(1));

            // Results are joined with newlines on screen; " | " keeps the printout on one line.
            print("screen: " + game.status.getText().toString().replace("\n", " | "));
            List<JSONObject> events = AppLog.getEvents();
            print("events recorded by the event service (" + events.size() + "; the SDK's own ones by name):");
            for (JSONObject event : events) {
                String name = event.optString("event");
                // Only the events whose names start with gt_ have their params printed.
                print("  " + name + (name.startsWith("gt_") ? " " + event.optJSONObject("params") : ""));
            }
        } finally {
            // Runs even when a step throws, so the server stops and the property is not left for
            // later tests.
            server.stop();
            System.clearProperty("lg.sdk.server");
        }
    }

    private void drive(BooleanSupplier done) throws InterruptedException {
        drive(done, WAIT);
    }

    /**
     * Runs the main looper until done or for the given looper time, printing new results and pages;
     * network replies arrive on OkHttp's threads and are posted to the main looper.
     */
    private void drive(BooleanSupplier done, Duration max) throws InterruptedException {
        // Counts looper time, not wall time, and checks done before each turn, so a condition that
        // already holds costs no idling. With max 1 s and STEP 100 ms there are at most 10 turns.
        for (long waited = 0; !done.getAsBoolean() && waited < max.toMillis(); waited += STEP.toMillis()) {
            shadowOf(getMainLooper()).idleFor(STEP);
            notePages();
            // Real time for other threads to post their replies to the main looper.
            Thread.sleep(10);
        }
        // Also runs after a timeout, so results that came in are printed either way.
        for (; printed < game.results.size(); printed++) {
            print("the game hears " + game.results.get(printed));
        }
    }

    /** The view with that id shown in one of the game's windows, else null. */
    private View shown(String id) {
        int viewId = game.getResources().getIdentifier(id, "id", game.getPackageName());
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        // Every window the WindowManager holds is searched, so views in dialogs and popups are
        // found too.
        for (View window : windows.getViews()) {
            View view = window.findViewById(viewId);
            // isShown needs the view and all its parents visible and attached.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Taps the view when it shows, as the player would. */
    private void tap(String id, String where) {
        View view = shown(id);
        if (view != null) {
            // Views without text are named by their id.
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
            print("the player taps " + (text.length() > 0 ? text : id) + " " + where);
            view.performClick();
        }
    }

    /** Taps the stand-in's ad once it shows over the game's content (it then closes). */
    private void tapAd() throws InterruptedException {
        ViewGroup content = game.findViewById(android.R.id.content);
        // An ad is added on top of status; while status is still the last child, no ad has shown.
        drive(() -> content.getChildAt(content.getChildCount() - 1) != game.status, Duration.ofSeconds(2));
        View ad = content.getChildAt(content.getChildCount() - 1);
        if (ad == game.status) {
            print("no ad shows");
            return;
        }
        // The ad is taken to be a TextView.
        print("an ad shows (" + ((TextView) ad).getText() + "); the player watches it and taps it");
        ad.performClick();
        // One turn so the ad's close runs.
        drive(() -> false, STEP);
    }

    /**
     * Prints each new set of SDK pages in the MainDialog on the game's Activity (the top and only
     * one here).
     */
    private void notePages() {
        Fragment dialog = game.getFragmentManager().findFragmentByTag("lg_main_dialog");
        if (!(dialog instanceof MainDialog)) {
            return;
        }
        List<String> pages = new ArrayList<>();
        for (Fragment page : ((MainDialog) dialog).findAllFragments()) {
            pages.add(page.getClass().getSimpleName());
        }
        String shown = game.getClass().getSimpleName() + " " + pages;
        if (!pagesSeen.contains(shown)) {
            pagesSeen.add(shown);
            print("the SDK shows a MainDialog on " + shown);
        }
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}

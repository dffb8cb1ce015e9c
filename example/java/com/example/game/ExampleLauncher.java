package com.example.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.view.View;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the example under Robolectric: the game server stand-in on this machine, the SDK pointed
 * at it, the game's Activity created; then drives the main looper until the SDK answers and
 * prints what happened. Run it with {@code mvn -B -q test -Pexample}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    /** Looper time the SDK gets to answer. */
    private static final Duration WAIT = Duration.ofSeconds(20);
    private static final Duration STEP = Duration.ofMillis(100);

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer();
        String base = server.start();
        System.setProperty("lg.sdk.server", base);
        try {
            print("game server stand-in at " + base);
            // the player allowed the phone permission that the game asks for at init before
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            print("GameActivity created; LGSDKCore.init called");

            List<String> pagesSeen = new ArrayList<>();
            for (long waited = 0; game.initResult == null && waited < WAIT.toMillis(); waited += STEP.toMillis()) {
                shadowOf(getMainLooper()).idleFor(STEP);
                notePages(game, pagesSeen);
                agreeToPrivacyPolicy(game);
                // network replies arrive on OkHttp's threads and are posted to the main looper
                Thread.sleep(10);
            }
            // events held back until init succeeded are sent from PageStater's own thread
            for (int i = 0; i < 10; i++) {
                shadowOf(getMainLooper()).idleFor(STEP);
                Thread.sleep(50);
            }
            notePages(game, pagesSeen);

            print("init result: " + (game.initResult != null ? game.initResult
                    : "none within " + WAIT.getSeconds() + " s of looper time"
                    + (pagesSeen.isEmpty() ? "" : " (init may be waiting for the page shown)")));
            print("screen: " + game.status.getText());
            List<JSONObject> events = AppLog.getEvents();
            print("events recorded by the event service (" + events.size() + "):");
            for (JSONObject event : events) {
                print("  " + event.optString("event") + " " + event.optJSONObject("params"));
            }
        } finally {
            server.stop();
            System.clearProperty("lg.sdk.server");
        }
    }

    /**
     * Prints each new set of SDK pages in the MainDialog on the game's Activity (the top and only
     * one here).
     */
    private static void notePages(Activity top, List<String> pagesSeen) {
        Fragment dialog = top.getFragmentManager().findFragmentByTag("lg_main_dialog");
        if (!(dialog instanceof MainDialog)) {
            return;
        }
        List<String> pages = new ArrayList<>();
        for (Fragment page : ((MainDialog) dialog).findAllFragments()) {
            pages.add(page.getClass().getSimpleName());
        }
        String shown = top.getClass().getSimpleName() + " " + pages;
        if (!pagesSeen.contains(shown)) {
            pagesSeen.add(shown);
            print("the SDK shows a MainDialog on " + shown);
        }
    }

    /**
     * Taps 同意 on the privacy popup when it is up, as the player would.
     */
    private static void agreeToPrivacyPolicy(Activity game) {
        Fragment dialog = game.getFragmentManager().findFragmentByTag("lg_main_dialog");
        if (!(dialog instanceof MainDialog) || ((MainDialog) dialog).getDialog() == null) {
            return;
        }
        int agreeId = game.getResources().getIdentifier("lg_privacy_policy_agree", "id", game.getPackageName());
        View agree = ((MainDialog) dialog).getDialog().findViewById(agreeId);
        if (agree != null && agree.isShown()) {
            print("the player taps " + ((TextView) agree).getText());
            agree.performClick();
        }
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}

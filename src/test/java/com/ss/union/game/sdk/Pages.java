package com.ss.union.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import gameserver.GameServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a test that drives the SDK's dialog pages over a game activity has at hand: the game
 * server stand-in, the main looper, and the pages of the dialog on top.
 */
public abstract class Pages {
    /**
     * One server per test instance, stopped after each test.
     */
    protected final GameServer server = new GameServer();
    protected Activity activity;

    /** The SDK over a new game activity, its requests going to the game server stand-in. */
    protected Application startWithServer() throws IOException {
        Application application = TestEnv.start();
        CoreNetClient.init(application, "1234");
        // Set only after the server starts, because start returns the address. The SDK's requests
        // follow this property.
        System.setProperty("lg.sdk.server", server.start());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return application;
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test can't reach this stopped server.
        System.clearProperty("lg.sdk.server");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for about five seconds at most. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 10 ms sleep is about 5 s. On timeout it returns without failing, and the
        // caller's asserts catch it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The dialog opened last, once the main looper is idle; null when none is open. */
    protected MainDialog dialog() {
        idle();
        MainDialog dialog = null;
        // When several are open, the last MainDialog in the fragment list wins.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof MainDialog) {
                dialog = (MainDialog) fragment;
            }
        }
        return dialog;
    }

    /** The top page of that dialog, or null. */
    protected Fragment topPage() {
        MainDialog dialog = dialog();
        if (dialog == null) {
            return null;
        }
        List<Fragment> pages = dialog.findAllFragments();
        // Pages stack in order, so the last one is on top.
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    protected static <T extends View> T view(Fragment page, String id) {
        // Ids are looked up by resource name at run time.
        return page.getView().findViewById(ResourceUtils.getIdByName(id));
    }

    protected <T extends View> T view(String id) {
        return view(topPage(), id);
    }

    protected void click(String id) {
        view(id).performClick();
        // Idling after the click lets the page changes it causes finish before the next look.
        idle();
    }

    /** How many welcome banners (SplashToast) stand on the game activity's windows. */
    protected int welcomeBanners() {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        int banners = 0;
        for (View window : windows.getViews()) {
            TextView slogan = window.findViewById(ResourceUtils.getIdByName("welcome_slogan"));
            // Only a window whose slogan text matches exactly counts.
            banners += slogan != null && "欢迎进入游戏世界".contentEquals(slogan.getText()) ? 1 : 0;
        }
        return banners;
    }
}

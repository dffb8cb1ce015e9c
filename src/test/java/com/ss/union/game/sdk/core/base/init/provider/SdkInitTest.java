/*
 * Tests SDK init through LGSDKCore.init against a local GameServer, whose address is passed in the
 * lg.sdk.server system property. The init flags of SdkInitController and GameSdkCoreInit are
 * static, so setUp sets them back to false by reflection before each test. setUp also grants phone
 * state and turns the privacy popup off. Result records each callback as a string, and waitFor
 * drives the main looper while the server answers from other threads. The tests cover success and
 * repeat codes, the debug windows, refused input, a failed step followed by a retry, and a manual
 * init during the splash.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.TestEnv;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import gameserver.PrivacyConfig;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    /** Records what the game's callback hears: "ok:<newUid>" or the failure code. */
    static class Result implements LGSdkInitCallback {
        /**
         * Entries are stored in the order the callbacks arrive: "ok:" plus the new uid, or the
         * failure code as text.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onInitSuccess(String oldUid, String newUid, String sid, String ga) {
            heard.add("ok:" + newUid);
        }

        @Override
        public void onInitFailed(int code, String msg) {
            heard.add(String.valueOf(code));
        }
    }

    private final GameServer server = new GameServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.start();
        // Each of the four named static flags is reset to false, so a previous test's init state
        // does not leak into this one.
        for (String name : new String[]{"initializing", "initSucceeded", "splashStarted", "pendingManualInit"}) {
            setStatic(SdkInitController.class, name, false);
        }
        setStatic(GameSdkCoreInit.class, "initialized", false);
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        PrivacyConfig.setUsePrivacyPopup(false);
        // server.start() gives the address stored in the property; tearDown clears the property
        // and stops the server.
        System.setProperty("lg.sdk.server", server.start());
    }

    @After
    public void tearDown() {
        System.clearProperty("lg.sdk.server");
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, with the server's replies arriving from other threads, until heard. */
    private static void waitFor(Result result, int count) throws InterruptedException {
        // At most 200 rounds are run. Each round advances the looper by 100 ms and sleeps 20 ms of
        // real time, about 4 s of real time in total. The method returns quietly if the count is
        // never reached, and the caller's assertions then fail.
        for (int i = 0; i < 200 && result.heard.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void initSucceedsThenRefusesRepeats() throws Exception {
        Result result = new Result();
        LGSDKCore.init(app, result);
        Result whileRunning = new Result();
        // A second init while the first is running is expected to be answered -2 at once. After
        // success, a third init gets -3.
        LGSDKCore.init(app, whileRunning);
        waitFor(result, 1);
        assertEquals("[ok:100001]", result.heard.toString());
        assertEquals("[-2]", whileRunning.heard.toString());
        assertTrue(LGSDKCore.isSdkInitSuccess());

        Result again = new Result();
        LGSDKCore.init(app, again);
        assertEquals("[-3]", again.heard.toString());
    }

    @Test
    public void initInADebuggableGameShowsTheDetectionBadgeAndTheBehaviourLog() throws Exception {
        // The debuggable flag and the activity are both set up before init, so the debug windows
        // are added to this activity's window manager.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        LGSDKCore.init(app, result);
        waitFor(result, 1);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> roots = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            for (String id : new String[]{"lg_automatic_detection_float_layout_root", "lg_bc_float_layout_root"}) {
                if (window.findViewById(ResourceUtils.getIdByName(id)) != null) {
                    roots.add(id);
                }
            }
        }
        // Matches are listed in window order, then in id order, so this expects the detection
        // badge window before the behaviour log window.
        assertEquals("[lg_automatic_detection_float_layout_root, lg_bc_float_layout_root]", roots.toString());
    }

    @Test
    public void badInputIsRefused() {
        Result result = new Result();
        // Both calls share one Result, so the order matters. A null application gives -4, and no
        // active network then gives -1; both answers arrive without running the looper.
        LGSDKCore.init(null, result);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LGSDKCore.init(app, result);
        assertEquals("[-4, -1]", result.heard.toString());
        assertFalse(LGSDKCore.isSdkInitSuccess());
    }

    @Test
    @Config(qualifiers = "fr")
    public void gameWithoutAppIdIsRefused() {
        Result result = new Result();
        // The only change in this test is the fr qualifier, under which init is expected to answer
        // -4 at once.
        LGSDKCore.init(app, result);
        assertEquals("[-4]", result.heard.toString());
    }

    @Test
    public void failedStepReachesTheGameAndInitCanBeRetried() throws Exception {
        // With the server stopped before init, one step fails. Exactly one callback must arrive,
        // and it must not be a success.
        server.stop();
        Result result = new Result();
        LGSDKCore.init(app, result);
        waitFor(result, 1);
        assertEquals(1, result.heard.size());
        assertFalse(result.heard.get(0).startsWith("ok"));

        // The restarted server may listen at a new address, so the property is set again. The
        // retry must reach success rather than being refused as a repeat.
        System.setProperty("lg.sdk.server", server.start());
        Result retry = new Result();
        LGSDKCore.init(app, retry);
        waitFor(retry, 1);
        assertTrue(retry.heard.get(0).startsWith("ok"));
    }

    @Test
    public void manualInitDuringSplashRunsAfterIt() throws Exception {
        // Setting up the provider first means a manual init is held back. No callback arrives
        // until a game activity exists and the splash has ended.
        Robolectric.setupContentProvider(SdkInitProvider.class);
        Result result = new Result();
        LGSDKCore.init(app, result);
        waitFor(result, 1);
        assertTrue(result.heard.isEmpty());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the splash stands over the game until it ends
        assertEquals(1, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        waitFor(result, 1);
        assertTrue(result.heard.get(0).startsWith("ok"));
    }
}

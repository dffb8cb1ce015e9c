/*
 * Runs the PrivacyPolicyInit flow step against a local GameServer and checks when it shows the
 * privacy dialog and when the flow finishes. setUp starts the test environment and the network
 * client, then publishes the server address in the lg.sdk.server system property. runStep starts
 * the step without waiting, and its listener sets finished. waitFor polls while pumping the main
 * looper, and dialog() looks for a MainDialog fragment in whatever activity the test built.
 * tearDown undoes the server, the property and the popup flag, so each test starts from the same
 * state.
 */
package com.ss.union.game.sdk.core.init.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.ss.union.game.sdk.TestEnv;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import gameserver.GameServer;
import gameserver.PrivacyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyInitTest {
    private final GameServer server = new GameServer();
    private Activity activity;
    /**
     * Reset to false at the start of each runStep and set to true only by the listener's onFinish.
     */
    private boolean finished;

    @Before
    public void setUp() throws Exception {
        CoreNetClient.init(TestEnv.start(), "1234");
        System.setProperty("lg.sdk.server", server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("lg.sdk.server");
        // Puts the default back so that a test which turned popups off cannot affect the tests
        // after it.
        PrivacyConfig.setUsePrivacyPopup(true);
    }

    /**
     * Polls at most 500 times with a 10 ms sleep each, so about 5 s of sleep in all; it returns
     * quietly on timeout, so callers assert the condition afterwards.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs the work queued on the main looper between checks, so results posted to the
            // main thread get handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void runStep() throws InterruptedException {
        finished = false;
        // onStart and onFail do nothing, so a failed step leaves finished false and the caller's
        // later assertion fails.
        new FlowList().then(new PrivacyPolicyInit()).register(new FlowList.FlowListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                finished = true;
            }

            @Override
            public void onFail(int code, String message) {
            }
        }).start();
    }

    /**
     * For cases where no popup is expected: the step must finish on its own and leave no dialog
     * behind.
     */
    private void runStepToEnd() throws InterruptedException {
        runStep();
        waitFor(() -> finished);
        assertTrue(finished);
        assertNull(dialog());
    }

    /**
     * Returns the first MainDialog fragment found, or null if no activity has been built yet or
     * none is attached.
     */
    private MainDialog dialog() {
        if (activity != null) {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (fragment instanceof MainDialog) {
                    return (MainDialog) fragment;
                }
            }
        }
        return null;
    }

    /**
     * Unchecked cast to whatever type the caller asks for; dialog() must not be null here, or this
     * throws.
     */
    private <T> T view(String id) {
        return (T) dialog().getDialog().findViewById(ResourceUtils.getIdByName(id));
    }

    @Test
    public void popupOnceUntilAgreed() throws Exception {
        // the server answers before the game's activity is up: the popup waits for it
        runStep();
        // The server's privacy URL is stored before any activity exists, which sets up the case
        // the comment above describes.
        waitFor(() -> !LGPrivacyPolicyManager.getServerPrivacyProtocolUrl().isEmpty());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        waitFor(() -> dialog() != null);
        assertFalse(finished);
        TextView content = view("lg_privacy_policy_content");
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        // The content carries two URL links, and the second one must be the privacy URL from the
        // server.
        assertEquals(2, links.length);
        assertEquals(LGPrivacyPolicyManager.getServerPrivacyProtocolUrl(), links[1].getURL());

        this.<TextView>view("lg_privacy_policy_agree").performClick();
        // Lets the work posted by the click run before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished);
        // Agreement is saved in the "lg_init_config" preferences under
        // "key_is_agree_privacy_policy".
        assertTrue(SPUtils.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false));
        assertNull(dialog());

        // Second run: the saved agreement means the step finishes with no dialog.
        runStepToEnd();
    }

    @Test
    public void noPopupWhenServerSaysNoOrFails() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server answers with no popup, so the step finishes without a dialog.
        PrivacyConfig.setUsePrivacyPopup(false);
        runStepToEnd();

        PrivacyConfig.setUsePrivacyPopup(true);
        // With the server stopped the request fails, yet the step still finishes without a dialog
        // and no agreement is recorded.
        server.stop();
        runStepToEnd();
        assertFalse(SPUtils.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false));
    }
}

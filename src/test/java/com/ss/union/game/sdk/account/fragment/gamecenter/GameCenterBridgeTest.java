/*
 * Exercises the account bridge page a game centre opens to log in, switch or bind accounts, driven
 * under Robolectric with the helpers and server inherited from Pages. Before each test a single
 * LoginRecorder is installed as the global login callback, so assertions read the user, failure,
 * scene and success count it captured. The centre's side is checked separately by scanning the
 * account log tag for "login result" lines. Cases cover a saved valid token, a stale token that
 * falls back to a guest login, a stopped server, and the phone page run in switch and bind scenes.
 */
package com.ss.union.game.sdk.account.fragment.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.account.LoginRecorder;
import com.ss.union.game.sdk.account.login.AccountLoginRequest;
import com.ss.union.game.sdk.account.login.LoginCallback;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.vapp.VLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameCenterBridgeTest extends Pages {
    /**
     * JUnit makes a new test object for every test, so each test gets a fresh recorder; setUp
     * registers it globally.
     */
    private final LoginRecorder recorder = new LoginRecorder();

    @Before
    public void setUp() throws Exception {
        // The server must be up before any login call; the recorder is registered afterwards so
        // every login in the test reports to it.
        startWithServer();
        LGAccountManager.getAccountService().setGlobalLoginCallback(recorder);
    }

    /**
     * Shows the bridge page for the given api type with no animation, then idles so the page's
     * views exist before the test looks them up.
     */
    private void bridge(int apiType) {
        new OperationBuilder(VBridgeFragment.newInstance(apiType, true)).animation(OperationBuilder.Animation.NONE).show();
        idle();
    }

    /**
     * True when any account-tag log line starts with "login result " plus the expected text, e.g.
     * "true 0" or "false 10001".
     */
    private boolean centreHeard(String result) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(VLog.Account.TAG)) {
            if (item.msg.startsWith("login result " + result)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedTokenLogsInAgainThroughBridge() throws Exception {
        // A one-element array lets the anonymous callback hand the user back, since the local it
        // writes to must be effectively final.
        final User[] saved = new User[1];
        AccountLoginRequest.loginWithVirtualMobile("19900001234", "1234", 1, new LoginCallback() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess(User user) {
                saved[0] = user;
            }
        });
        // The virtual-mobile login is asynchronous; once it returns, its user is stored as the
        // saved login that loginNormal should reuse.
        waitFor(() -> saved[0] != null);
        LGAccountDataUtil.saveLoginUser(saved[0]);

        LGAccountManager.getAccountService().loginNormal(activity);
        waitFor(() -> recorder.user != null);
        // The auto-login must hand the game the same open_id and token that were saved, in scene
        // 1, and leave no page on screen.
        assertEquals(saved[0].open_id, recorder.user.open_id);
        assertEquals(saved[0].token, recorder.user.token);
        assertEquals(1, recorder.scene);
        assertTrue(centreHeard("true 0"));
        assertNull(LGAccountDataUtil.readUserDataFromSD(activity));
        assertNull(topPage());
    }

    /** Logs in with a saved token the server no longer knows: the bridge turns to the guest login. */
    private User loginWithStaleToken() throws InterruptedException {
        User stale = new User();
        stale.token = "stale";
        LGAccountDataUtil.saveLoginUser(stale);
        // Clearing the recorder's user and the log lets a second call wait on its own results
        // rather than matching the previous run's.
        recorder.user = null;
        ShadowLog.clear();
        LGAccountManager.getAccountService().loginNormal(activity);
        waitFor(() -> centreHeard("false 10001"));
        // After the centre hears the failure, the main looper is advanced 100 ms so delayed
        // main-thread work can run before the guest user is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> recorder.user != null);
        assertNull(recorder.failure);
        assertNull(topPage());
        return recorder.user;
    }

    @Test
    public void staleTokenTurnsToGuestWhoIsKeptAndReused() throws Exception {
        User first = loginWithStaleToken();
        // The guest from the first fallback is the user written to storage, so its token is what
        // readUserDataFromSD returns.
        assertEquals(first.token, LGAccountDataUtil.readUserDataFromSD(activity).user.token);

        // A second stale-token login yields the same open_id, so the stored guest is reused rather
        // than replaced; both logins count as successes.
        assertEquals(first.open_id, loginWithStaleToken().open_id);
        assertEquals(2, recorder.successes);
    }

    @Test
    public void failedAutoLoginReportsToGameAndCentre() throws Exception {
        User kept = new User();
        kept.token = "kept";
        LGAccountDataUtil.saveLoginUser(kept);
        // With the server stopped, the auto-login with the kept token cannot complete, and code -1
        // is expected on both the game and centre sides.
        server.stop();

        LGAccountManager.getAccountService().loginNormal(activity);
        waitFor(() -> recorder.failure != null);
        assertEquals(-1, recorder.failure.getCode());
        assertEquals(1, recorder.scene);
        assertTrue(centreHeard("false -1"));
        assertNull(recorder.user);
    }

    @Test
    public void switchAndBindRunPhonePageInTheirScenes() throws Exception {
        // Scene 3: tick the privacy box, enter a phone number, request a code, then type the code
        // the account delegate recorded for that number in "+86-" form.
        bridge(3);
        view("lg_privacy_checkbox").performClick();
        this.<TextView>view("lg_et_input_phone").setText("13800138000");
        click("lg_btn_next");
        this.<TextView>view("lg_et_sms_code").setText(BDAccountDelegate.sentCode("+86-13800138000"));
        // No submit click follows the code, so the test waits for the login to arrive once the
        // code text is set.
        waitFor(() -> recorder.user != null);
        assertEquals(3, recorder.scene);
        assertEquals(1, recorder.successes);
        assertEquals(1, welcomeBanners());
        assertNull(topPage());

        // Scene 2 is closed at once and must report -1004 to the recorder; the last check shows
        // neither bridge run left its own global callback installed.
        bridge(2);
        click("lg_btn_close");
        assertEquals(-1004, recorder.failure.getCode());
        assertEquals(2, recorder.scene);
        assertNull(topPage());
        assertSame(recorder, LGAccountManager.getAccountService().getGlobalLoginCallback());
    }
}

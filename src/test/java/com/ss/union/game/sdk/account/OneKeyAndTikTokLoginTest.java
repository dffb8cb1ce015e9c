/*
 * Drives the one-key and TikTok entries of the login dialog. OneKeyService decides whether a
 * carrier number is present, and TikTokOpenApiFactory decides whether authorisation is cancelled.
 * With a number set, the dialog opens on the one-key page; without one, it opens on the normal
 * page. The TikTok path runs through TikTokLoginEntryActivity, which the tests start by hand from
 * the next started intent.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.fragment.onekey.OneKeyLoginFragment;
import com.ss.union.game.sdk.account.third.activity.TikTokLoginEntryActivity;

import carrier.OneKeyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OneKeyAndTikTokLoginTest extends Pages {
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh recorder without
     * any reset.
     */
    private final LoginRecorder recorder = new LoginRecorder();

    @Before
    public void setUp() throws Exception {
        startWithServer();
        LGAccountManager.getAccountService().setGlobalLoginCallback(recorder);
    }

    @After
    public void tearDown() {
        // Both switches are static and outlive the test, so they are put back to their defaults
        // here.
        OneKeyService.setNumber(null);
        TikTokOpenApiFactory.setCancelled(false);
    }

    private void open() {
        LGAccountManager.getAccountService().loginNormal(activity);
        idle();
    }

    /** Agrees to the protocols and taps the entry, as the player does. */
    private void tap(String entry) throws InterruptedException {
        view("lg_privacy_checkbox").performClick();
        // idleFor moves only the looper's virtual clock forward by a second so that delayed tasks
        // can run. The real-time wait that follows is a separate step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The one-key page drops taps within 500 ms of wall-clock time after it was made.
        Thread.sleep(600);
        click(entry);
    }

    /** The system's part: starts the entry activity that the TikTok app asked for. */
    private TikTokLoginEntryActivity answerFromTikTok() {
        // Robolectric removes and returns the next started intent. If none was started it returns
        // null, and getComponent then throws.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TikTokLoginEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(TikTokLoginEntryActivity.class, answer).setup().get();
    }

    @Test
    public void tikTokLoginReachesGlobalCallback() throws Exception {
        open();
        tap("lg_login_dy_view");
        TikTokLoginEntryActivity entry = answerFromTikTok();
        // isFinishing being true shows the entry activity closed itself during setup after passing
        // the answer on.
        assertTrue(entry.isFinishing());
        waitFor(() -> recorder.user != null);

        assertNotNull(recorder.user);
        assertFalse(recorder.user.token.isEmpty());
        assertNull(dialog());
    }

    @Test
    public void cancelledTikTokAuthorisationFailsWithoutUser() throws Exception {
        TikTokOpenApiFactory.setCancelled(true);
        open();
        tap("lg_login_dy_view");
        assertTrue(answerFromTikTok().isFinishing());
        idle();

        // A cancel shows the toast, reports no user and leaves the dialog open.
        assertEquals("用户取消授权", ShadowToast.getTextOfLatestToast());
        assertNull(recorder.user);
        assertNotNull(dialog());
    }

    @Test
    public void oneKeyLoginShowsMaskedNumberAndReachesGlobalCallback() throws Exception {
        OneKeyService.setNumber("13300133000");
        open();
        assertTrue(topPage() instanceof OneKeyLoginFragment);
        // 13300133000 is shown as 133****3000, hiding the middle four digits.
        assertEquals("133****3000", this.<TextView>view("tv_lg_login_phone").getText().toString());
        assertEquals("中国电信认证", this.<TextView>view("tv_lg_login_operator").getText().toString());

        tap("btn_lg_onekey_login");
        waitFor(() -> recorder.user != null);
        assertNotNull(recorder.user);
        assertEquals("133****3000", recorder.user.mobile);
        // No failure may reach the callback on the way to the success.
        assertNull(recorder.failure);
        assertNull(dialog());
    }

    @Test
    public void noCarrierNumberFallsBackToPhonePage() {
        open();

        // No number is set here, and tearDown clears it after each test, so the dialog must open
        // on the normal login page.
        assertTrue(topPage() instanceof NormalLoginFragment);
    }
}

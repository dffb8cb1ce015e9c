/*
 * Drives the phone-code, guest and close paths of the normal login dialog through its pages. Each
 * test checks what reaches the game's global login callback, the kept login token, the open dialog
 * and the welcome banner. Every test starts the SDK against the game server, installs a fresh
 * LoginRecorder as the global callback, and begins with openLogin, which ticks the privacy
 * checkbox.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.account.fragment.normal.SmsCodeFragment;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest extends Pages {
    /**
     * The same number is typed into the page and used to look up the sent code under the "+86-"
     * prefix. Its masked form keeps the first three and last four digits.
     */
    private static final String PHONE = "13800138000";

    private LoginRecorder recorder;

    @Before
    public void setUp() throws Exception {
        startWithServer();
        recorder = new LoginRecorder();
        LGAccountManager.getAccountService().setGlobalLoginCallback(recorder);
    }

    /** Opens the login page and agrees to the protocols, as the player does first. */
    private void openLogin() {
        LGAccountManager.getAccountService().loginNormal(activity);
        idle();
        click("lg_privacy_checkbox");
    }

    /** Enters the number, asks for the code and returns the code the phone got. */
    private String askForCode() {
        // A five-digit number must leave the next button disabled, and the full number must enable
        // it, so input checking is tested before any request is sent.
        this.<TextView>view("lg_et_input_phone").setText("12345");
        assertFalse(view("lg_btn_next").isEnabled());
        this.<TextView>view("lg_et_input_phone").setText(PHONE);
        assertTrue(view("lg_btn_next").isEnabled());
        click("lg_btn_next");
        assertTrue(topPage() instanceof SmsCodeFragment);
        return BDAccountDelegate.sentCode("+86-" + PHONE);
    }

    @Test
    public void phoneLoginReachesGlobalCallbackAndClosesWithWelcome() throws Exception {
        openLogin();
        String code = askForCode();
        // Only the code is entered and nothing is tapped, so the login has to start from the input
        // itself. waitFor then polls for up to about five seconds while the request runs.
        this.<TextView>view("lg_et_sms_code").setText(code);
        waitFor(() -> recorder.user != null);

        // Scene 1 is the login scene, matching loginType 1 in VAccountCallback.
        assertEquals(1, recorder.scene);
        assertFalse(recorder.user.open_id.isEmpty());
        assertFalse(recorder.user.token.isEmpty());
        assertEquals("138****8000", recorder.user.mobile);
        // The token the game receives must match the one LGAccountDataUtil keeps.
        assertEquals(recorder.user.token, LGAccountDataUtil.getLoginToken());
        assertNull(dialog());
        // Exactly one banner must show, not one per window or per callback.
        assertEquals(1, welcomeBanners());
    }

    @Test
    public void wrongCodeShowsErrorAndNoSuccess() throws Exception {
        openLogin();
        String code = askForCode();
        // Builds a four-digit code that differs from the sent one. For example, "0427" becomes
        // 428, formatted as "0428"; "9999" becomes 10000 % 10000 = 0, formatted as "0000".
        this.<TextView>view("lg_et_sms_code").setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        waitFor(() -> view("lg_tv_sms_error").getVisibility() == View.VISIBLE);

        assertEquals("验证码错误,请重新输入", this.<TextView>view("lg_tv_sms_error").getText().toString());
        assertNull(recorder.user);
        // The failed code keeps the dialog open so the player can try again.
        assertNotNull(dialog());
    }

    @Test
    public void guestLoginTwiceGivesSameUser() throws Exception {
        openLogin();
        click("lg_login_visitor_view");
        waitFor(() -> recorder.user != null);
        User first = recorder.user;
        assertNull(dialog());

        // Clears the recorder and the saved user so the second success can only come from the
        // second guest tap. Matching open_id and token show the server hands back the same guest
        // account.
        recorder.user = null;
        LGAccountDataUtil.saveLoginUser(null);
        LGAccountManager.getAccountService().loginNormal(activity);
        idle();
        click("lg_login_visitor_view");
        waitFor(() -> recorder.user != null);
        assertEquals(first.open_id, recorder.user.open_id);
        assertEquals(first.token, recorder.user.token);
    }

    @Test
    public void closeCancelsToLatestCallbackAndResetsConsent() {
        // Replaces setUp's callback before login opens, to check that only the most recently set
        // callback hears the close.
        LoginRecorder replaced = recorder;
        recorder = new LoginRecorder();
        LGAccountManager.getAccountService().setGlobalLoginCallback(recorder);
        openLogin();
        assertTrue(LGPrivacyPolicyManager.isLoginPrivacyChecked());

        click("lg_btn_close");
        assertEquals(-1004, recorder.failure.getCode());
        assertEquals(1, recorder.scene);
        assertNull(replaced.failure);
        // Closing also clears the consent ticked in openLogin, so the next login must ask for it
        // again.
        assertFalse(LGPrivacyPolicyManager.isLoginPrivacyChecked());
        assertNull(dialog());
    }
}

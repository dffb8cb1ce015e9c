/*
 * Tests the real-name form, opened either by the game through realNameAuth or after a guest login
 * when the server's option config requires real name. Two Recorder callbacks keep apart the result
 * for the call (caller) and the result for the global callback (global). The antiAddiction flag is
 * raised by the global anti-addiction callback. idCard builds ID numbers with a correct check
 * character for a chosen birth date, so each test picks an adult or a minor, and submit fills and
 * sends the form. tearDown resets the option config on the server and locally.
 */
package com.ss.union.game.sdk.core.realName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.base.init.step.ConfigLoadStep;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.fragment.NormalRealNameFragment;

import gameserver.OptionConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends Pages {
    /**
     * Registered in setUp as the global callback, while caller is passed to each realNameAuth
     * call.
     */
    private final Recorder global = new Recorder();
    private final Recorder caller = new Recorder();
    private boolean antiAddiction;

    /** A real-name callback: what it heard last. */
    private static class Recorder implements LGRealNameCallback {
        Boolean valid;
        Boolean adult;
        Integer failure;

        @Override
        public void onSuccess(boolean isRealNameInfoValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
            valid = isRealNameInfoValid;
            adult = isAdult;
        }

        @Override
        public void onFail(int errorCode, String msg) {
            failure = errorCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        startWithServer();
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(global);
        // JUnit makes a new instance for each test, so this flag starts false in every test.
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(() -> antiAddiction = true);
    }

    @After
    public void tearDown() {
        OptionConfig.setRealName(false, false);
        OptionConfig.setAntiAddictionEnable(false);
        GameOptionConfig.update(null);
    }

    /** An 18-character ID number of someone born on that day, with its check character. */
    private static String idCard(LocalDate birth) {
        // Six fixed digits, the birth date as yyyyMMdd and "123" make the 17 digits; for
        // 1990-03-07 the middle part is 19900307.
        String first = "110105" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted digit sum; for 1990-03-07 the products add up to 190.
            sum += (first.charAt(i) - '0') * weights[i];
        }
        // The remainder 0 to 10 picks one character; 190 % 11 = 3 picks '9', and a remainder of 2
        // would pick 'X'.
        return first + "10X98765432".charAt(sum % 11);
    }

    /** Fills the form, ticks the agreement and submits. */
    private void submit(String idCard) {
        this.<TextView>view("lg_rl_name_et").setText("张三");
        this.<TextView>view("lg_rl_card_et").setText(idCard);
        // Ticking the agreement box is what enables the submit button, which the next line checks.
        click("lg_privacy_checkbox");
        assertTrue(view("lg_submit_fl").isEnabled());
        click("lg_submit_fl");
    }

    private void openFromGame() {
        LGSDKDevKit.getRealNameManager().realNameAuth(caller);
        // Runs pending main-thread work so the form is on screen before the test looks up its
        // views.
        idle();
    }

    @Test
    public void adultIdVerifiesAndClosesWithBothCallbacks() throws Exception {
        openFromGame();
        View card = view("lg_rl_card_et");
        card.requestFocus();
        this.<TextView>view("lg_rl_name_et").setText("张三");
        // Eight characters is too short, so submit stays disabled.
        this.<TextView>view("lg_rl_card_et").setText("11010519");
        assertFalse(view("lg_submit_fl").isEnabled());
        // back to the number, then the name changes: the short number still can't be sent
        view("lg_rl_name_et").requestFocus();
        card.requestFocus();
        this.<TextView>view("lg_rl_name_et").setText("李四");
        assertFalse(view("lg_submit_fl").isEnabled());

        submit(idCard(LocalDate.of(1990, 3, 7)));
        // onSuccess sets valid and adult together, so waiting on one is enough.
        waitFor(() -> caller.adult != null);
        assertEquals(Boolean.TRUE, caller.valid);
        assertEquals(Boolean.TRUE, caller.adult);
        assertEquals(Boolean.TRUE, global.valid);
        assertEquals(Boolean.TRUE, global.adult);
        assertNull(dialog());
        // An adult result must not raise the anti-addiction callback.
        assertFalse(antiAddiction);
    }

    @Test
    public void minorAfterGuestLoginTriggersAntiAddiction() throws Exception {
        OptionConfig.setRealName(true, false);
        OptionConfig.setAntiAddictionEnable(true);
        GameOptionConfig.update(null);
        // Fetches the new option from the server directly, without a FlowList, and the next line
        // waits until it has been stored.
        new ConfigLoadStep().doIt();
        waitFor(() -> GameOptionConfig.getOption() != null);

        LGAccountManager.getAccountService().loginNormal(activity);
        idle();
        // The privacy box must be ticked before the guest login button is pressed.
        click("lg_privacy_checkbox");
        click("lg_login_visitor_view");
        waitFor(() -> dialog() != null && topPage() instanceof NormalRealNameFragment);
        // The close button is hidden on this path, so the form cannot be dismissed without
        // submitting.
        assertEquals(View.GONE, view("lg_rl_close").getVisibility());

        // A birth date ten years back makes a minor; only the global callback is involved here.
        submit(idCard(LocalDate.now().minusYears(10)));
        waitFor(() -> global.adult != null);
        assertEquals(Boolean.TRUE, global.valid);
        assertEquals(Boolean.FALSE, global.adult);
        assertTrue(antiAddiction);
        assertNull(dialog());
    }

    @Test
    public void badCheckDigitShowsErrorUnderCardAndNoSuccess() throws Exception {
        openFromGame();
        String good = idCard(LocalDate.of(1990, 3, 7));
        // The 1990-03-07 number ends in '9', so '1' is used; if it ended in '1', '2' would be
        // used, so the check character always differs.
        char wrong = good.charAt(17) == '1' ? '2' : '1';
        submit(good.substring(0, 17) + wrong);
        waitFor(() -> view("lg_card_error_tv").getVisibility() == View.VISIBLE);

        // A bad number reports an error under the card field, calls neither callback and keeps the
        // dialog open.
        assertEquals("身份证号不合法", this.<TextView>view("lg_card_error_tv").getText().toString());
        assertNull(caller.adult);
        assertNull(global.adult);
        assertNotNull(dialog());
    }

    @Test
    public void closeReportsCancel() {
        openFromGame();
        assertEquals(View.VISIBLE, view("lg_rl_close").getVisibility());
        click("lg_rl_close");

        // Closing reports failure -1004 to both the caller and the global callback.
        assertEquals(Integer.valueOf(-1004), caller.failure);
        assertEquals(Integer.valueOf(-1004), global.failure);
        assertNull(dialog());
    }
}

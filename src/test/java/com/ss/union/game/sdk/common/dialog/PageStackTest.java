/*
 * Checks how pages stack inside the shared MainDialog: opening, pushing, going back and closing,
 * using a minimal Page fragment under Robolectric. Each test opens a page through
 * OperationBuilder, idles the main looper, and finds the dialog by its tag, so a null dialog means
 * it was closed. The cases cover the back key on stacked and on last pages, a cancelable dialog,
 * choosing the activity to attach to after another was destroyed, and a page that rejects its
 * arguments.
 */
package com.ss.union.game.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ss.union.game.sdk.TestEnv;
import com.ss.union.game.sdk.common.mvp.IPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    /**
     * A bare page: its content is a plain View built in code, and it accepts its arguments unless
     * they hold "refuse" set to true.
     */
    public static class Page extends BaseFragment<Object, IPresenter> {
        @Override
        protected boolean initArgument(Bundle arguments) {
            // No arguments at all counts as acceptance.
            return arguments == null || !arguments.getBoolean("refuse");
        }

        @Override
        protected String getLayoutId() {
            return "";
        }

        @Override
        protected View getContentView() {
            return new View(getContext());
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void loadData() {
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        TestEnv.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idles for one second so fragment transactions settle, then looks up the dialog by tag; null
     * means no dialog is showing.
     */
    private MainDialog dialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (MainDialog) activity.getFragmentManager().findFragmentByTag(MainDialog.TAG);
    }

    /**
     * Sends only an ACTION_UP BACK event to the dialog's window, which is enough for the dialog's
     * key handling here.
     */
    private void pressBack(MainDialog dialog) {
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pushBackAndClose() {
        Page first = new Page();
        Page second = new Page();
        new OperationBuilder(first).show();
        MainDialog dialog = dialog();
        assertEquals(1, dialog.findAllFragments().size());
        assertTrue(first.isResumed());

        // Pushing a page hides the one below and lets the new page show a back control; both stay
        // in the same dialog.
        first.navigation(second);
        dialog();
        assertEquals(2, dialog.findAllFragments().size());
        assertTrue(first.isHidden());
        assertTrue(second.isAdded() && second.canShowBack());

        // BACK pops the top page, removing it and revealing the first, while the same dialog stays
        // open.
        pressBack(dialog);
        assertSame(dialog, dialog());
        assertEquals(1, dialog.findAllFragments().size());
        assertTrue(!first.isHidden() && !second.isAdded());

        // Not cancelable: BACK on the last page keeps the dialog; back() closes it.
        pressBack(dialog);
        assertSame(dialog, dialog());
        // back() on the last remaining page closes the dialog itself.
        first.back();
        assertNull(dialog());
    }

    @Test
    public void pageShowsOverTheTopActivityAfterAnotherCameBackAndWasRecreated() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // the first comes to the front again, then goes in a configuration change
        first.pause().resume();
        first.pause().stop().destroy();

        new OperationBuilder(new Page()).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page must be attached to the surviving second activity, not to the first activity
        // that resumed last.
        assertTrue(second.getFragmentManager().findFragmentByTag(MainDialog.TAG) instanceof MainDialog);
    }

    @Test
    public void cancelableDialogClosesOnBack() {
        // With cancelable(true), BACK on the only page closes the whole dialog.
        new OperationBuilder(new Page()).cancelable(true).show();
        pressBack(dialog());
        assertNull(dialog());
    }

    @Test
    public void pageRefusingItsArgumentsClosesItself() {
        Page page = new Page();
        Bundle arguments = new Bundle();
        arguments.putBoolean("refuse", true);
        // Arguments with "refuse" make initArgument return false, and the dialog is then gone
        // after idling.
        page.setArguments(arguments);
        new OperationBuilder(page).show();
        assertNull(dialog());
    }
}

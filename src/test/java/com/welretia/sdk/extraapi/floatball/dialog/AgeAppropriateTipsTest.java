/*
 * Checks the age-rating dialog: a null text shows nothing, a given text shows a dialog holding
 * that text and its title, and tapping the confirm button closes it. collect walks the dialog's
 * view tree so the test can read every text without depending on layout ids.
 */
package com.welretia.sdk.extraapi.floatball.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgeAppropriateTipsTest {

    /**
     * Depth-first, parent before its children, root included.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void showsTheNoticeUntilAButtonIsTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgeAppropriateTips tips = new AgeAppropriateTips(activity);

        // With null text no dialog is created at all.
        tips.privacyStatement(null);
        assertNull(ShadowDialog.getLatestDialog());

        tips.privacyStatement("本游戏适合12岁以上的玩家。");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        Button confirm = null;
        for (View view : views) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
                // The confirm button is found by its label; the cast fails the test if that view
                // is not a Button.
                if ("确认".contentEquals(((TextView) view).getText())) {
                    confirm = (Button) view;
                }
            }
        }
        // The list of texts seen serves as the failure message, showing what the dialog held.
        assertTrue(texts.toString(), texts.contains("本游戏适合12岁以上的玩家。") && texts.contains("适龄提示"));

        confirm.performClick();
        assertFalse(dialog.isShowing());
    }
}

package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Builds and shows the MainDialog that holds a first page, over the top activity.
 */
public class OperationBuilder {

    /**
     * How the first page comes in: sliding from the right, or at once.
     */
    public enum Animation {
        NONE, RIGHT
    }

    private final BaseFragment fragment;
    /**
     * The page slides in from the right unless this is set to NONE.
     */
    private Animation animation = Animation.RIGHT;
    private boolean cancelable;
    private boolean transparentBackground;

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public OperationBuilder animation(Animation animation) {
        this.animation = animation;
        return this;
    }

    /**
     * Whether BACK on the last page closes the dialog; off by default.
     */
    public OperationBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Leaves the activity undimmed behind the page.
     */
    public OperationBuilder transparentBackground() {
        this.transparentBackground = true;
        return this;
    }

    public void show() {
        Activity activity = ActivityUtils.getTopActivity();
        // Without a live activity or a page, no dialog is built and the call is only logged.
        if (activity == null || activity.isFinishing() || fragment == null) {
            LogUtils.log("no activity to show " + fragment + " on");
            return;
        }
        MainDialog dialog = new MainDialog();
        dialog.setup(fragment, animation, cancelable, transparentBackground);
        // The state-loss commit does not throw after onSaveInstanceState, but the dialog can then
        // be lost if the activity is restored.
        activity.getFragmentManager().beginTransaction()
                .add(dialog, MainDialog.TAG)
                .commitAllowingStateLoss();
    }
}

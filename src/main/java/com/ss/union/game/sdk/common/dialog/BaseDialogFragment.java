/*
 * Lets any number of callers hear about the dialog's dismissal, in the order they were added.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A DialogFragment that tells every added listener when it is dismissed, whichever way.
 */
public class BaseDialogFragment extends DialogFragment {

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Only grows: listeners are never removed, and adding one twice makes it hear each dismissal
     * twice.
     */
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Iterating over a copy means a listener that adds another during the callback causes no
        // ConcurrentModificationException; the new one is told only from the next dismissal on.
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(dialog);
        }
    }
}

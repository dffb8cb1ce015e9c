package com.ss.union.game.sdk.feedback.callback;

/**
 * Told when the feedback form closes, and whether a feedback was submitted from it.
 */
public interface LGUserFeedbackCallback {
    /**
     * false when the form closes with nothing sent.
     */
    void onClose(boolean submitted);
}

package com.ss.union.game.sdk.feedback.track;

import java.util.Map;

/**
 * The record page's name for the feedback event tracker.
 */
public class FeedbackTracker {

    /**
     * Sends the same event as event.FeedbackTracker.track.
     */
    public static void report(Map<String, String> params) {
        com.ss.union.game.sdk.feedback.event.FeedbackTracker.track(params);
    }
}

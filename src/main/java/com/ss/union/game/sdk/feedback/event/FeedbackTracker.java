package com.ss.union.game.sdk.feedback.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.Map;

/**
 * The feedback pages' events: each map (feedback_show, feedback_click, feedback_result, ...) is one
 * event.
 */
public class FeedbackTracker {
    /**
     * Every feedback event goes under this one name; the map's content tells them apart.
     */
    static final String EVENT = "lg_feedback";

    public static void track(Map<String, String> params) {
        PageStater.onEvent(EVENT, params);
    }
}

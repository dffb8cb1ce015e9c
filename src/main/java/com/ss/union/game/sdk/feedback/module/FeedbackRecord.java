package com.ss.union.game.sdk.feedback.module;

/**
 * One row of the user's feedback list; time in seconds.
 */
public class FeedbackRecord {
    public long id;
    public String title;
    public long time;
    /**
     * false when the server leaves has_new_reply out.
     */
    public boolean hasNewReply;
}

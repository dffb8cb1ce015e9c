package com.ss.union.game.sdk.feedback.module;

/**
 * A message in a feedback thread: a reply from support, or one the user left; time in seconds.
 */
public class FeedbackReply {
    public String content;
    public long time;
    /**
     * true for a message the user left, false for support's reply.
     */
    public boolean fromUser;
    public boolean unread;
}

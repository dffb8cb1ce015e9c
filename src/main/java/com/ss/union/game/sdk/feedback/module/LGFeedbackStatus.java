package com.ss.union.game.sdk.feedback.module;

/**
 * The user's feedback state: how many replies are unread.
 */
public class LGFeedbackStatus {
    /**
     * 0 when the server's reply leaves the count out.
     */
    public int unreadReplyCount;

    @Override
    public String toString() {
        return "LGFeedbackStatus{unreadReplyCount=" + unreadReplyCount + "}";
    }
}

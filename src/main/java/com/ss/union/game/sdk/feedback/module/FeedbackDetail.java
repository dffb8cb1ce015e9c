package com.ss.union.game.sdk.feedback.module;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback thread: what the user sent, the replies, and the user's vote (status 1 up, 2 down,
 * else none); time in seconds.
 */
public class FeedbackDetail {
    public long id;
    public String type;
    public String content;
    public long time;
    public int status;
    /**
     * Never null; stays empty when the reply has no replies array.
     */
    public List<FeedbackReply> replies = new ArrayList<>();
}

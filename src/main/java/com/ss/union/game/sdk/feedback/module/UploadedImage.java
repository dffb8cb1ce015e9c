package com.ss.union.game.sdk.feedback.module;

/**
 * A picture the server has taken, under the url that a feedback names it by.
 */
public class UploadedImage {
    /**
     * Empty, never null, when the server's reply carries no url.
     */
    public String url;
}

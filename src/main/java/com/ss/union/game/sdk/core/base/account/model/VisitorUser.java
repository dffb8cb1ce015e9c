package com.ss.union.game.sdk.core.base.account.model;

/**
 * The visitor account this device logged in as, kept for the next guest login; tokenValid is
 * false once its token no longer logs in.
 */
public class VisitorUser {
    /**
     * Saved as token_valid; a file without it reads as false.
     */
    public boolean tokenValid;
    public User user;
}

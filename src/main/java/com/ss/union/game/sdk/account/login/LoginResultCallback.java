package com.ss.union.game.sdk.account.login;

/**
 * The one-key page's name for the result of a login at the game server.
 */
public interface LoginResultCallback extends LoginCallback {
}

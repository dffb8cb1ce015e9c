package com.ss.union.game.sdk.account.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * The one-key page's events, the login pages' events under the names that page calls.
 */
public class AccountEventReporter extends LoginEventReporter {

    /**
     * A close goes out as a cancel of that scene.
     */
    public static void reportClose(int scene) {
        reportCancel(scene);
    }

    /**
     * Sends the event name and method, with no scene, unlike the parent's reportLoginClick(int,
     * String).
     */
    public static void reportLoginClick(String event, String method) {
        PageStater.V1.onEvent("login_click", event, method);
    }
}

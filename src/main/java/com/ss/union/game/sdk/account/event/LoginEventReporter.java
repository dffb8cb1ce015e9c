/*
 * Sends the login pages' events through PageStater.V1.onEvent, naming the event first and then the
 * page's own values. The methods that carry a scene or a code add a trailing 0 after it.
 */
package com.ss.union.game.sdk.account.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * The login pages' events. The scene (1 login, 2 bind, 3 switch) goes as the event's value.
 */
public class LoginEventReporter {

    public static void reportClick(String button) {
        PageStater.V1.onEvent("login_click", button);
    }

    public static void reportWindowShow(String window) {
        PageStater.V1.onEvent("login_window", window);
    }

    public static void reportLoginClick(int scene, String method) {
        PageStater.V1.onEvent("login_click", "login", method, scene, 0);
    }

    public static void reportLoginMethod(String method, String entry) {
        PageStater.V1.onEvent("login_method", method, entry);
    }

    /**
     * The flag becomes "success" or "fail". The SMS page sends code 0 on success and the login
     * error's code on failure.
     */
    public static void reportLoginResult(String method, boolean success, int code) {
        PageStater.V1.onEvent("login_result", method, success ? "success" : "fail", code, 0);
    }

    public static void reportCancel(int scene) {
        PageStater.V1.onEvent("login_window", "cancel", "", scene, 0);
    }
}

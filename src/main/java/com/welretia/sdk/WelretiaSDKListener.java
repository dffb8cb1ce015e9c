package com.welretia.sdk;

/**
 * What a game hears from WelretiaSDK.
 */
public interface WelretiaSDKListener {
    /** The channel is initialized. */
    void onInitSuccess();

    /** A player logged in. */
    void onLoginSuccess(UserInfo userInfo);

    /** Any other outcome: one of WelretiaSDK's CODE_* values and what it concerns. */
    void onResult(int code, String msg);
}

/*
 * Compile-time build constants for the account module; the presenter copies VERSION_NAME into its
 * captcha client configuration.
 */
package com.ss.union.game.sdk.account;

public final class SdkBuildInfo {

    public static final String PACKAGE_NAME = "com.ss.union.game.sdk.account";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2441;
    public static final String VERSION_NAME = "2.4.4.1";

}

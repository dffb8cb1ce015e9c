package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * The app ids the SDK sends. The game supplies one id, lg_app_id, under which it is known to the
 * platform and to its event service alike.
 */
public class AppIdManager {

    /**
     * The game's id at the platform (local_app_id, the "vid" of the common params).
     */
    public static String lgAppID() {
        return ConfigManager.gameString("lg_app_id");
    }

    /**
     * The game's id at the event service (the "aid" of the common params).
     */
    public static String apAppID() {
        // Every id here is the same lg_app_id; callers keep separate names for the platform and
        // the event service.
        return lgAppID();
    }

    /**
     * The id the SDK's own reports go under at the event service.
     */
    public static String sdkAid() {
        return lgAppID();
    }

    /**
     * The id the SDK's net client goes under.
     */
    public static String sdkDemoAid() {
        return sdkAid();
    }

    /**
     * Logs the ids this run sends, once the game's config is read.
     */
    public static void init() {
        // The three ids logged are one value, read through ConfigManager.
        LogCoreUtils.logInit("app ids: vid " + lgAppID() + ", aid " + apAppID() + ", sdk aid " + sdkAid());
    }
}

/*
 * Sends the upgrade prompt's events through PageStater's V1 API, all in one category. Each method
 * sends one fixed action.
 */
package com.ss.union.game.sdk.core.upgrade.track;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * The upgrade prompt's events, all in the category "app_upgrade".
 */
public class UpgradeTracker {
    private static final String CATEGORY = "app_upgrade";

    public static void trackShow(boolean force) {
        // The label tells a forced prompt ("force") from an optional one ("optional").
        PageStater.V1.onEvent(CATEGORY, "show", force ? "force" : "optional");
    }

    public static void trackCancelClick() {
        PageStater.V1.onEvent(CATEGORY, "cancel_click");
    }

    public static void trackUpdateClick() {
        PageStater.V1.onEvent(CATEGORY, "update_click");
    }

    public static void trackForceUpdateClick() {
        PageStater.V1.onEvent(CATEGORY, "force_update_click");
    }
}

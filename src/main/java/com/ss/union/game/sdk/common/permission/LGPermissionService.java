/*
 * Holds one PermissionReminderManager, made when the class loads and handed to every caller.
 */
package com.ss.union.game.sdk.common.permission;

/**
 * The SDK's permission service.
 */
public class LGPermissionService {
    private static final PermissionReminderManager REMINDER_MANAGER = new PermissionReminderManager();

    public static PermissionReminderManager getPermissionReminderManager() {
        return REMINDER_MANAGER;
    }
}

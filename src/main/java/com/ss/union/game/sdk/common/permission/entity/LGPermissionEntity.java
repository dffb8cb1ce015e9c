package com.ss.union.game.sdk.common.permission.entity;

/**
 * One permission to ask for, with the tip shown while the system prompt is up (may be null).
 */
public class LGPermissionEntity {
    /**
     * The permission name as checkSelfPermission and requestPermissions take it.
     */
    public String permission;
    public String content;
}

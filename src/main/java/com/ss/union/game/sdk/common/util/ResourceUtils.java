package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the host app's package. A missing resource, or no
 * context yet, gives 0.
 */
public class ResourceUtils {

    private static int getIdentifier(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdByName(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getIdByName(String name) {
        return getIdentifier(name, "id");
    }

    public static int getAnimatorIdByName(String name) {
        return getIdentifier(name, "animator");
    }
}

package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks the SDK's resources up by name in the host app's package. A missing resource, or no
 * context yet, gives 0 (or the default the caller passes).
 */
public class ResourceUtils {

    private static int getIdentifier(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * A string looked up by name in the context's package, or def when it has none.
     */
    public static String getString(Context context, String name, String def) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        try {
            return id == 0 ? def : context.getString(id);
        } catch (Resources.NotFoundException e) {
            // named, but given for none of the device's locales
            return def;
        }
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

    public static int getDrawableIdByName(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getRawIdByName(String name) {
        return getIdentifier(name, "raw");
    }

    /**
     * @return the string, or "" when it is missing
     */
    public static String getString(String name) {
        Context context = GlobalApplicationUtils.getContext();
        return context == null ? "" : getString(context, name, "");
    }

    public static String[] getStringArray(String name, String[] defValue) {
        int id = getIdentifier(name, "array");
        return id == 0 ? defValue : GlobalApplicationUtils.getContext().getResources().getStringArray(id);
    }

    /**
     * @return the dimension in whole pixels, or 0 when it is missing
     */
    public static int getDimen(String name) {
        int id = getIdentifier(name, "dimen");
        return id == 0 ? 0 : GlobalApplicationUtils.getContext().getResources().getDimensionPixelSize(id);
    }
}

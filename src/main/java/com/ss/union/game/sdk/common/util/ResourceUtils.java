package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

/**
 * Looks the SDK's resources up by name in the host app's package. A missing resource, or no
 * context yet, gives 0 (or the default the caller passes).
 */
public class ResourceUtils {

    /**
     * Every by-name lookup goes through here. A null name or a context not yet set gives 0 instead
     * of throwing, and getIdentifier itself answers 0 for a name it does not find.
     */
    private static int getIdentifier(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null || name == null) {
            return 0;
        }
        // The lookup is in the host app's package, so the SDK's resources must be merged into the
        // app under these names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * A string looked up by name in the context's package, or def when it has none.
     */
    public static String getString(Context context, String name, String def) {
        // An id of 0 means no string of that name, and asking getString for it would throw, so the
        // id is checked first.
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

    public static int getAnimIdByName(String name) {
        return getIdentifier(name, "anim");
    }

    public static int getDrawableIdByName(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * A styleable's attr ids, from the array resource of the same name that lists the styleable's
     * attrs (res/values, beside its declare-styleable); the build's aapt -J writes one R, the GIF
     * library's, none for the app.
     */
    public static int[] getStyleableInts(String type, String name) {
        TypedArray attrs = GlobalApplicationUtils.getContext().getResources().obtainTypedArray(getIdentifier(name, "array"));
        // Each slot holds one attr id, in the order the array resource lists them.
        int[] ids = new int[attrs.length()];
        for (int i = 0; i < ids.length; i++) {
            // An entry that is not a resource reference reads as 0.
            ids[i] = attrs.getResourceId(i, 0);
        }
        // The TypedArray goes back to the pool here and must not be read after this line.
        attrs.recycle();
        return ids;
    }

    /**
     * The index of an attr (named styleable_attr) in its styleable's ids, or -1.
     */
    public static int getStyleableInt(String type, String name) {
        // Splits at the last underscore, so "lg_view_text" gives styleable "lg_view" and attr
        // "text". An attr name therefore cannot itself contain an underscore.
        int split = name.lastIndexOf('_');
        int attr = getIdentifier(name.substring(split + 1), "attr");
        int[] ids = getStyleableInts(type, name.substring(0, split));
        // The position found is the returned index, so the array must list the attrs in the order
        // the styleable is read with.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == attr) {
                return i;
            }
        }
        return -1;
    }

    public static int getStyleIdByName(String name) {
        return getIdentifier(name, "style");
    }

    public static int getRawIdByName(String name) {
        return getIdentifier(name, "raw");
    }

    public static int getStringIdByName(String name) {
        return getIdentifier(name, "string");
    }

    /**
     * @return the string, or "" when it is missing
     */
    public static String getString(String name) {
        return getString(name, "");
    }

    /**
     * @return the string, or def when it is missing
     */
    public static String getString(String name, String def) {
        Context context = GlobalApplicationUtils.getContext();
        // A null context falls back to def before the context-taking overload, which would
        // dereference it.
        return context == null ? def : getString(context, name, def);
    }

    public static String[] getStringArray(String name, String[] defValue) {
        // The "array" type serves both string and integer arrays; the caller's choice of reader
        // decides which.
        int id = getIdentifier(name, "array");
        return id == 0 ? defValue : GlobalApplicationUtils.getContext().getResources().getStringArray(id);
    }

    public static boolean getBoolean(String name, boolean defValue) {
        int id = getIdentifier(name, "bool");
        return id == 0 ? defValue : GlobalApplicationUtils.getContext().getResources().getBoolean(id);
    }

    public static int[] getIntegerArray(String name, int[] defValue) {
        int id = getIdentifier(name, "array");
        return id == 0 ? defValue : GlobalApplicationUtils.getContext().getResources().getIntArray(id);
    }

    /**
     * @return the dimension in whole pixels, or 0 when it is missing
     */
    public static int getDimen(String name) {
        int id = getIdentifier(name, "dimen");
        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for any nonzero size.
        return id == 0 ? 0 : GlobalApplicationUtils.getContext().getResources().getDimensionPixelSize(id);
    }
}

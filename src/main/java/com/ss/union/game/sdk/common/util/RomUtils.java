package com.ss.union.game.sdk.common.util;

import android.os.Build;

/**
 * Which vendor ROM the device runs.
 */
public class RomUtils {
    public static boolean isXiaomi() {
        // Either field may name the vendor. Both are compared ignoring case, so "Xiaomi" matches.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND);
    }
}

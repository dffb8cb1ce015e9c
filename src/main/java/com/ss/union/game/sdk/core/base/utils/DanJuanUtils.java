package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * The DanJuan ("弹珠") virtual-app container the game may run in.
 */
public class DanJuanUtils {
    /**
     * volatile, so a result found by init on one thread is seen by readers on others.
     */
    private static volatile boolean runningVirtual;

    /**
     * Whether the game runs inside the container; false until a check has found it.
     */
    public static boolean isRunningDanJuanVirtual() {
        return runningVirtual;
    }

    /**
     * A container runs the game under its own data folder, so the game's package is not in it.
     */
    public static void init(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        // A null dataDir counts as not virtual. Any data folder that lacks the package name counts
        // as virtual.
        runningVirtual = dataDir != null && !dataDir.contains(context.getPackageName());
    }

    /**
     * Reports which environment the game runs in.
     */
    public static void reportEvent() {
        Map<String, String> params = new HashMap<>();
        // The value is sent as "1" or "0", and it is "0" if init has not run.
        params.put("is_virtual", runningVirtual ? "1" : "0");
        PageStater.onEvent("lg_danjuan_env", params);
    }
}

package com.ss.union.game.sdk.core.base.utils;

/**
 * The DanJuan ("弹珠") virtual-app container the game may run in.
 */
public class DanJuanUtils {
    private static volatile boolean runningVirtual;

    /**
     * Whether the game runs inside the container; false until a check has found it.
     */
    public static boolean isRunningDanJuanVirtual() {
        return runningVirtual;
    }
}

/*
 * Finds this process's entry in ActivityManager's running-process list by matching its pid. From
 * that entry it answers whether the app is in the foreground and whether this is the main process.
 * When no entry is found the two answers differ: not foreground, but main.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * The state of this app's process.
 */
public class ProcessUtils {

    public static boolean appIsForeground() {
        ActivityManager.RunningAppProcessInfo info = currentProcess();
        return info != null && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * The main process carries the package's name; a process of unknown name counts as main.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager.RunningAppProcessInfo info = currentProcess();
        // A process named exactly like the package is main, and one named package:suffix is not. A
        // null entry returns true before the name is read.
        return info == null || context.getPackageName().equals(info.processName);
    }

    private static ActivityManager.RunningAppProcessInfo currentProcess() {
        Context context = GlobalApplicationUtils.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info;
                }
            }
        }
        return null;
    }
}

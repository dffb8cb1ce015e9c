/*
 * Turns SDK reports into log entries: account API errors become ERROR events matched to a
 * catalogue entry by type, module name, code and message, and the permission check becomes one
 * WARNING event. Both return early when BehaviourCheck is disabled and hand their event to
 * BehaviourCheckManager, which applies it on the main thread.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviourCheck;
import com.ss.union.game.sdk.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Feeds the behaviour check's log: what the SDK's modules report, looked up in the error
 * catalogue. Nothing is logged while the check is off.
 */
public class BehaviourCheckReporter {
    /** the permissions the SDK asks the game's manifest to declare */
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE};

    /**
     * The SDK logger line is written even when the check is off; only the behaviour check entry
     * depends on BehaviourCheck.isEnabled.
     */
    public static void handleAccountApiError(int code, String msg) {
        Logger.log("account api error " + code + ": " + msg);
        if (!BehaviourCheck.isEnabled()) {
            return;
        }
        // The code is passed as text, e.g. 1002 becomes "1002", to match the catalogue's code
        // keys.
        BehaviourCheckError error = BehaviourCheckError.find("api", LogModule.ACCOUNT.getName(), String.valueOf(code), msg);
        BehaviourCheckManager.getInstance().addLog(
                new BehaviourCheckEvent(BehaviourCheckEvent.LogLevel.ERROR, LogModule.ACCOUNT, error, msg));
    }

    /**
     * Warns of the SDK's permissions that the game's manifest leaves out, unless the warning has
     * been deleted (BCLogDetailFragment clears CAN_PERMISSION_CHECK).
     */
    public static void checkPermissions() {
        Context context = GlobalApplicationUtils.getContext();
        if (!BehaviourCheck.isEnabled() || !SPUtils.getInstance("CAN_PERMISSION_CHECK_INSTANCE", Context.MODE_PRIVATE)
                .getBoolean("CAN_PERMISSION_CHECK", true)) {
            return;
        }
        String[] requested;
        try {
            requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the app's own package, no warning is logged.
            return;
        }
        // requestedPermissions is null when the manifest declares no permissions; an empty list is
        // used instead, which counts every SDK permission as missing.
        List<String> declared = requested == null ? new ArrayList<String>() : Arrays.asList(requested);
        List<String> found = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            (declared.contains(permission) ? found : missing).add(permission);
        }
        // For example, with all three permissions declared, found holds 3, missing is empty and
        // nothing is logged.
        if (missing.isEmpty()) {
            return;
        }
        // The found and missing permissions are passed to findOrCreate joined one per line.
        BehaviourCheckError error = BehaviourCheckError.findOrCreate("permission", LogModule.INIT.getName(), "0",
                "AndroidManifest.xml 未声明 SDK 所需的权限", TextUtils.join("\n", found), TextUtils.join("\n", missing));
        BehaviourCheckEvent event = new BehaviourCheckEvent(BehaviourCheckEvent.LogLevel.WARNING, LogModule.INIT, error, null);
        // count is the number checked (3) and handled the number declared, e.g. count 3 and
        // handled 2 when READ_PHONE_STATE is missing. If findOrCreate returns the same entry
        // object on a later check, addLog updates these counts on the existing line instead of
        // adding a new one.
        event.count = PERMISSIONS.length;
        event.handled = found.size();
        BehaviourCheckManager.getInstance().addLog(event);
    }
}

/*
 * Collects every problem first, either a blank required config string or an ungranted required
 * permission. It then logs each problem, and only in strict mode throws once with the whole list.
 */
package com.ss.union.game.sdk.core.base.checker;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks what the game must supply: its config strings and the permissions the SDK needs.
 */
public class ConfigChecker {
    private static final String[] REQUIRED_STRINGS = {"lg_app_id", "lg_app_name_v2", "lg_app_channel"};
    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE"};

    /**
     * @param strict throw on a problem rather than only log it
     */
    public void start(boolean strict) {
        Context context = GlobalApplicationUtils.getContext();
        List<String> problems = new ArrayList<>();
        for (String name : REQUIRED_STRINGS) {
            // A string counts as missing when its lookup yields the "" default, whether it is
            // absent or defined empty.
            if (ResourceUtils.getString(context, name, "").isEmpty()) {
                problems.add("missing string " + name);
            }
        }
        for (String permission : REQUIRED_PERMISSIONS) {
            // Asks the package manager about the game's own package.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                problems.add("missing permission " + permission);
            }
        }
        for (String problem : problems) {
            LogUtils.log("LG_ConfigChecker", problem);
        }
        // Non-strict runs stop after logging. Example: with lg_app_channel blank and INTERNET not
        // granted, strict mode throws "game config: [missing string lg_app_channel, missing
        // permission android.permission.INTERNET]".
        if (strict && !problems.isEmpty()) {
            throw new IllegalStateException("game config: " + problems);
        }
    }
}

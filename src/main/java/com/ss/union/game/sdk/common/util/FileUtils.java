package com.ss.union.game.sdk.common.util;

import android.content.Context;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.File;

/**
 * The SDK's own folders in the app's files dir: a root, and a system folder inside it.
 */
public class FileUtils {
    private static File rootDir;
    private static File sysDir;

    public static void init(String rootName, String sysName) {
        Context context = GlobalApplicationUtils.getContext();
        rootDir = new File(context.getFilesDir(), rootName);
        sysDir = new File(rootDir, sysName);
        // mkdirs also makes rootDir. An existing folder is left alone, and a failure to make it is
        // only logged.
        if (!sysDir.isDirectory() && !sysDir.mkdirs()) {
            LogUtils.log("FileUtils", "can't create " + sysDir);
        }
    }
}

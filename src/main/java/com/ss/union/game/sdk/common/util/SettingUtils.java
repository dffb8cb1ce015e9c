package com.ss.union.game.sdk.common.util;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Opens system settings pages.
 */
public class SettingUtils {

    public static class Permission {
        /**
         * Opens the app's details page in system settings, where its permissions are switched on.
         * The fragment's onActivityResult gets requestCode when the user comes back.
         */
        public static void goToPermissionSettingPage(Fragment fragment, int requestCode) {
            // A fragment with no activity, or a device without this settings page, ends in the
            // catch. That case is only logged and never thrown to the caller.
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                // The result comes back to this fragment, not to its activity.
                fragment.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                LogUtils.log("no settings page to open: " + e);
            }
        }
    }
}

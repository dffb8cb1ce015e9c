package com.ss.union.game.sdk.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Downloads a link with the system's download manager, into the public Download folder.
 */
public class DownloadUtils {

    /**
     * @param showNotification whether the system shows the download and its end in a notification
     */
    public static void downloadUrlLink(String url, String appName, boolean showNotification) {
        try {
            Context context = GlobalApplicationUtils.getContext();
            // The file is named after the URL's last path segment, so .../a/game.apk is saved as
            // Download/game.apk.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(appName)
                    .setNotificationVisibility(showNotification
                            ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                            : DownloadManager.Request.VISIBILITY_HIDDEN)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (RuntimeException e) {
            // Any runtime failure in building or enqueueing the request is only logged. A hidden
            // notification without the permission for it is one such failure.
            LogUtils.log("download not started: " + url + " " + e);
        }
    }
}

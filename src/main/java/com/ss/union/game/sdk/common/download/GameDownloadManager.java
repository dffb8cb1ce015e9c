package com.ss.union.game.sdk.common.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads app packages in the app (through CoreNetClient) and, when asked, hands the finished
 * file to the system installer. A download is first bound to its id, then started by id.
 */
public class GameDownloadManager {
    /** The FileProvider's authority in the manifest. */
    static final String FILE_PROVIDER_AUTHORITY = "com.ss.union.game.sdk.lg.fileprovider";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Keyed by download id. Entries are never removed, so a later bind of the same id reuses the
     * task.
     */
    private static final Map<Long, Task> tasks = new HashMap<>();
    /**
     * One flag for every download, read only when a download finishes.
     */
    private static boolean autoInstall;

    private static class Task {
        String url;
        String versionName;
        GameDownloadStatusChangeListener listener;
        boolean running;
    }

    /**
     * The in-app download is part of the SDK, so always there.
     */
    public static boolean hasDownloadComponent() {
        return true;
    }

    /**
     * Binds a download: its link, the app and version it brings, and the listener told of its
     * states (may be null).
     */
    public static void bind(Activity activity, long id, String url, String extra, String appName,
                                         String versionName, GameDownloadStatusChangeListener listener) {
        // Rebinding an id replaces its url, version and listener. A running download keeps its
        // task and reports to the new listener.
        Task task = tasks.get(id);
        if (task == null) {
            task = new Task();
            tasks.put(id, task);
        }
        task.url = url;
        task.versionName = versionName;
        task.listener = listener;
        // A running download is not told it is idle.
        if (listener != null && !task.running) {
            listener.onIdle();
        }
    }

    public static void setAutoInstall(Activity activity, boolean install) {
        autoInstall = install;
    }

    /**
     * Starts the bound download of that id, unless it is already running. The file is saved as
     * {packageName}_{version}.apk in the app's download folder. The keys and flags after the id
     * are the call's form only; this manager needs none of them.
     */
    public static void download(final Activity activity, long id, long packageKey, int flags, int priority,
                                             String extra, String packageName) {
        final Task task = tasks.get(id);
        // The id must be bound first, and a second start while the download runs is ignored.
        if (task == null || task.running || activity == null) {
            LogUtils.log("download " + id + " not started");
            return;
        }
        // Set before the request starts, and cleared only in onSuccess or onFailure.
        task.running = true;
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Without an external folder, the file goes to lg_download under the internal files.
        // Example: com.example.game with version 1.2 gives com.example.game_1.2.apk; a null
        // version appears as the text null.
        File file = new File(dir != null ? dir : new File(activity.getFilesDir(), "lg_download"),
                packageName + "_" + task.versionName + ".apk");
        // One object is shared by every callback of this download, so listeners always see its
        // latest values.
        final GameDownloadShortInfo info = new GameDownloadShortInfo();
        if (task.listener != null) {
            task.listener.onDownloadStart();
        }
        CoreNetClient.download(task.url).download(file, new ACoreRequestDownload.FileCallback() {
            @Override
            public void onProgress(long current, long total) {
                info.currentBytes = current;
                // An unknown total (-1) is stored as 0 and the percent is then 0. Example: 512 of
                // 2048 bytes gives 25; the product is taken in long, so large files do not
                // overflow.
                info.totalBytes = Math.max(total, 0);
                if (task.listener != null) {
                    task.listener.onDownloadActive(info, total > 0 ? (int) (current * 100 / total) : 0);
                }
            }

            @Override
            public void onSuccess(File file) {
                task.running = false;
                if (task.listener != null) {
                    task.listener.onDownloadFinished(info);
                }
                if (autoInstall) {
                    // Installs the file that the download hands back, but only after
                    // setAutoInstall(true).
                    install(activity, file);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                task.running = false;
                LogUtils.log("download failed: " + task.url + " " + error);
                if (task.listener != null) {
                    task.listener.onDownloadFailed(info);
                }
            }
        });
    }

    /**
     * Asks the system installer to install the file; from Android 7 the file goes through the
     * SDK's FileProvider.
     */
    private static void install(Activity activity, File file) {
        try {
            // Android 7 and later refuse file URIs passed to other apps, hence the content URI and
            // the read grant.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file) : Uri.fromFile(file);
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, APK_TYPE)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            LogUtils.log("no installer for " + file + ": " + e);
        }
    }
}

/*
 * Tests the app upgrade prompt in two ways. A forced upgrade comes from ConfigLoadStep reading a
 * newer latest version from the local GameServer, and optional prompts are opened directly through
 * AppUpgradeFragment.show. Downloads are served by that server. assertInstallAsked waits for the
 * installer intent, then opens the downloaded APK as a zip and checks that its package.txt names
 * the package and version. callback records "cancel" and "update" in heard in the order they come.
 * setUp clears FileProvider's static cache, and tearDown resets the server's latest version.
 */
package com.ss.union.game.sdk.core.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.common.permission.PermissionReminderManager;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.core.base.init.step.ConfigLoadStep;
import com.ss.union.game.sdk.core.upgrade.callback.UpgradeCallback;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;

import gameserver.OptionConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest extends Pages {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final List<String> heard = new ArrayList<>();
    private final UpgradeCallback callback = new UpgradeCallback() {
        public void onCancel() { heard.add("cancel"); }
        public void onUpdate() { heard.add("update"); }
    };
    private String baseUrl;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = startWithServer();
        // The server address, read from the lg.sdk.server property, is the base of the download
        // URLs built in the tests.
        baseUrl = System.getProperty("lg.sdk.server");
        // FileProvider keeps the folders of the first app it served; each test has new ones
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // getDeclaredField with setAccessible reaches the field whatever its access; get(null)
        // reads it as a static field.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        OptionConfig.setLatestVersion(0, false);
    }

    /** The installer was asked for the package of that version, as the server stand-in serves it. */
    private void assertInstallAsked(int version) throws Exception {
        // A one-element array so the lambda can store what it found.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // On each poll, takes started intents until an ACTION_VIEW one turns up, dropping any
            // other kind.
            for (Intent next; started[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
            }
            return started[0] != null;
        });
        Intent install = started[0];
        // An APK MIME type and a content: URI are what the install request must carry.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // Expected file in the app's external Downloads folder; for version 7 it is
        // <package>_7.apk.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), app.getPackageName() + "_" + version + ".apk");
        try (ZipFile zip = new ZipFile(apk)) {
            // package.txt must read "<package> <version>", for example "<package> 7".
            assertEquals(app.getPackageName() + " " + version,
                    new String(zip.getInputStream(zip.getEntry("package.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void forcedUpgradeFromOptionConfigDownloadsAndInstalls() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // One above the installed version code, so the server reports a newer build.
        int latest = DeviceUtils.getVersionCode() + 1;
        OptionConfig.setLatestVersion(latest, true);
        new FlowList().then(new ConfigLoadStep()).start();
        waitFor(() -> dialog() != null);
        assertEquals(View.GONE, view("id_lg_app_upgrade_cancel").getVisibility());
        // BACK does not close a forced prompt
        dialog().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotNull(dialog());

        view("id_lg_app_upgrade_update_force").performClick();
        assertInstallAsked(latest);
        // After the download, the progress view shows 100 and the size label "0.3MB/0.3MB", and
        // the forced prompt stays open.
        assertEquals(View.VISIBLE, view("id_lg_app_upgrade_progress_container").getVisibility());
        assertEquals(100, this.<ProgressBar>view("id_lg_app_upgrade_progress_bar").getProgress());
        assertEquals("0.3MB/0.3MB", this.<TextView>view("id_lg_app_upgrade_progress_download_size").getText().toString());
        assertNotNull(dialog());
    }

    @Test
    public void optionalUpgradeCancelReachesCallback() {
        AppUpgradeFragment.show("ApkUrl", "New levels", baseUrl + "/none.apk", "2", false, callback);
        assertEquals(View.GONE, view("id_lg_app_upgrade_update_force").getVisibility());
        view("id_lg_app_upgrade_cancel").performClick();
        // Cancel reaches the callback alone, with no "update", and the prompt closes.
        assertEquals(Collections.singletonList("cancel"), heard);
        assertNull(dialog());
    }

    @Test
    public void optionalUpdateDownloadsOnceStorageIsAllowedAfterThePromptClosed() throws Exception {
        // Asks the server for the package with version_code=7, which assertInstallAsked(7) checks
        // afterwards.
        String url = baseUrl + "/game_sdk/v1/upgrade/package?package=" + app.getPackageName() + "&version_code=7";
        AppUpgradeFragment.show("ApkUrl", "New levels", url, "7", false, callback);
        view("id_lg_app_upgrade_update").performClick();
        // "update" is reported at the click, before any storage permission is granted.
        assertEquals(Collections.singletonList("update"), heard);
        // the prompt is gone while the system asks for storage; the player allows it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(app).grantPermissions(STORAGE);
        // After granting in the shadow, the request fragment's result callback is called by hand
        // with request code 0 and null arrays.
        activity.getFragmentManager().findFragmentByTag(PermissionReminderManager.REQUEST_FRAGMENT_TAG)
                .onRequestPermissionsResult(0, null, null);
        // Gives the download and the install request time to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertInstallAsked(7);
    }
}

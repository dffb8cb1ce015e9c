/*
 * Checks the SDK's debug service: its version string, the version page that opens only after
 * initialisation succeeded, and looping background music. The initialisation flag is a private
 * static field in SdkInitController, set through reflection and reset after each test so later
 * tests start uninitialised. Dialog lookup comes from the Pages base class; music state is read
 * from BackgroundMusic's private player field.
 */
package com.ss.union.game.sdk.core.base.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.TestEnv;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.ss.union.game.sdk.core.base.debug.music.BackgroundMusic;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitController;
import com.ss.union.game.sdk.core.debug.IDebugService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DebugServiceTest extends Pages {
    private final IDebugService service = LGSDKCore.getDebugService();

    @Before
    public void setUp() {
        TestEnv.start();
        // Stores the activity in the field inherited from Pages, which the dialog helper relies
        // on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The init flag is static, so it is reset after each test so it cannot leak into later
        // ones.
        setInitSucceeded(false);
    }

    /**
     * Writes a private static field, so null is passed as the target object.
     */
    private static void setInitSucceeded(boolean value) throws Exception {
        Field field = SdkInitController.class.getDeclaredField("initSucceeded");
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void sdkVersionIsTheSdkCodeAndTheAdSdkVersion() {
        // The version string is the SDK code, " - ", then the ad SDK's own version.
        assertEquals("2441 - " + GMMediationAdSdk.getSdkVersion(), service.getSdkVersion());
    }

    @Test
    public void versionPageOpensOnlyAfterInitSucceeded() throws Exception {
        // Before initialisation has succeeded, the request to show the version page opens no
        // dialog.
        service.showSdkVersion();
        assertNull(dialog());

        setInitSucceeded(true);
        service.showSdkVersion();
        MainDialog dialog = dialog();
        TextView content = dialog.getDialog().findViewById(ResourceUtils.getIdByName("id_lg_fragment_sdk_version_content"));
        // The version page's text begins with the SDK name and dotted version on its own line;
        // note the full-width colon in the expected prefix.
        assertTrue(content.getText().toString().startsWith("LightGameSDK：2.4.4.1\n"));

        dialog.getDialog().findViewById(ResourceUtils.getIdByName("id_lg_fragment_sdk_version_close")).performClick();
        assertNull(dialog());
    }

    @Test
    public void backgroundMusicLoopsUntilStopped() throws Exception {
        // Gives every media source a 500 ms duration with no preparation delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        // The player is private, so reflection reads it from the singleton to check its state.
        Field field = BackgroundMusic.class.getDeclaredField("player");
        field.setAccessible(true);

        service.playBackgroundMusic();
        MediaPlayer player = (MediaPlayer) field.get(BackgroundMusic.getInstance());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        service.stopBackgroundMusic();
        // Stopping releases the player, leaving it in the END state, and clears the field, so the
        // next play creates a new player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(field.get(BackgroundMusic.getInstance()));
    }
}

/*
 * Holds at most one MediaPlayer in a process-wide singleton: play creates it and starts it
 * looping, and stop stops and releases it. Both methods are synchronized on the instance, so a
 * play and a stop from different threads never interleave on the player field.
 */
package com.ss.union.game.sdk.core.base.debug.music;

import android.media.MediaPlayer;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * A looping test tone (res/raw/lg_debug_background_music) that the debug service starts and
 * stops.
 */
public class BackgroundMusic {
    private static final String TAG = "LGBackgroundMusic";
    private static final BackgroundMusic INSTANCE = new BackgroundMusic();

    private MediaPlayer player;

    public static BackgroundMusic getInstance() {
        return INSTANCE;
    }

    public synchronized void play() {
        // A second play while the tone is running does nothing, so the tone never plays twice at
        // once.
        if (player != null) {
            return;
        }
        try {
            player = MediaPlayer.create(GlobalApplicationUtils.getContext(),
                    ResourceUtils.getRawIdByName("lg_debug_background_music"));
            // MediaPlayer.create returns null when it cannot prepare the resource; player then
            // stays null and a later play tries again.
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        } catch (Throwable e) {
            LogUtils.log(TAG, "play fail: " + e.getMessage());
            player = null;
        }
    }

    public synchronized void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (Throwable e) {
            LogUtils.log(TAG, "stop fail: " + e.getMessage());
        }
        // release runs even when stop threw, and the field is then cleared so that play can create
        // a new player.
        player.release();
        player = null;
    }
}

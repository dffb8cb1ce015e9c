/*
 * Implements the debug service as a lazily created singleton: the nested holder class builds the
 * one instance the first time getInstance is called, and class initialization makes that
 * thread-safe. Its methods hand off to the version screen, the ad component's version and the
 * background music player.
 */
package com.ss.union.game.sdk.core.base.debug;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.debug.music.BackgroundMusic;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.debug.IDebugService;

public class DebugServiceImpl implements IDebugService {
    private static class Holder {
        private static final IDebugService instance = new DebugServiceImpl();
    }

    public static IDebugService getInstance() {
        return Holder.instance;
    }

    @Override
    public void showSdkVersion() {
        if (!LGSDKCore.isSdkInitSuccess()) {
            return;
        }
        SdkVersionFragment.lazyLoad();
    }

    @Override
    public String getSdkVersion() {
        // Uses the numeric code rather than the version name, giving "2441 - " followed by the ad
        // component's version.
        return SDKVersion.LG_SDK_VERSION_CODE + " - " + TTAdComponent.getSDKVersion();
    }

    @Override
    public void playBackgroundMusic() {
        BackgroundMusic.getInstance().play();
    }

    @Override
    public void stopBackgroundMusic() {
        BackgroundMusic.getInstance().stop();
    }
}

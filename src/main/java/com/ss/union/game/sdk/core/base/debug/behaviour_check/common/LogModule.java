package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

/**
 * The business module a check event belongs to; its name is shown in the list and is the module
 * key of the error catalogue.
 */
public enum LogModule {
    /**
     * These names are also the catalogue's module keys. Renaming one breaks lookups for that
     * module.
     */
    INIT("初始化"),
    ACCOUNT("账号"),
    PAY("支付"),
    FULL_SCREEN_AD("全屏视频广告"),
    REWARD_VIDEO_AD("激励视频广告"),
    SPLASH_AD("开屏广告"),
    BANNER_AD("Banner广告");

    private final String name;

    LogModule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: the keys a
 * show's extra data goes under. It serves no real ads.
 */
package com.bytedance.msdk.api;

public class TTAdConstant {

    public enum GroMoreRitScenes {
        CUSTOMIZE_SCENES
    }

    public enum GroMoreExtraKey {
        RIT_SCENES, CUSTOMIZE_RIT_SCENES
    }
}

/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: a second ad
 * network's options. It serves no real ads.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {

    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}

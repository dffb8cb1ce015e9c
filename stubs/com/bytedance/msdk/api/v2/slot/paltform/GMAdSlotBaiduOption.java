/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: a third ad
 * network's options. It serves no real ads.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {

    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setShowDialogOnSkip(boolean show) {
            return this;
        }

        public Builder setUseRewardCountdown(boolean use) {
            return this;
        }

        public Builder setCacheVideoOnlyWifi(boolean onlyWifi) {
            return this;
        }

        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}

/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: the settings
 * for its own ad network, which no stand-in ad depends on. It serves no real ads.
 */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    public static class Builder {
        public Builder setIsPaid(boolean paid) {
            return this;
        }

        public Builder setKeywords(String keywords) {
            return this;
        }

        /** The custom data: a JSON array of {"name","value"} objects. */
        public Builder setData(String data) {
            return this;
        }

        public Builder setAllowShowNotify(boolean allow) {
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder setIsUseTextureView(boolean use) {
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}

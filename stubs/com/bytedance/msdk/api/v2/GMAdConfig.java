/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: the settings
 * it starts with, which no stand-in ad depends on. It serves no real ads.
 */
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setPangleOption(GMPangleOption option) {
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}

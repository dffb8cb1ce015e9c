/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: the settings
 * it starts with. It serves no real ads.
 */
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    String appId;
    String appName;
    GMPangleOption pangleOption;

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setPangleOption(GMPangleOption option) {
            config.pangleOption = option;
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}

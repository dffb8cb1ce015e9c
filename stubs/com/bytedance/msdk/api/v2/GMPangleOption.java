/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: the settings
 * for its own ad network. It serves no real ads.
 */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    boolean paid;
    String keywords;
    String data;
    boolean allowShowNotify;
    boolean allowShowPageWhenScreenLock;
    boolean useTextureView;
    int[] directDownloadNetworkTypes;

    public static class Builder {
        private final GMPangleOption option = new GMPangleOption();

        public Builder setIsPaid(boolean paid) {
            option.paid = paid;
            return this;
        }

        public Builder setKeywords(String keywords) {
            option.keywords = keywords;
            return this;
        }

        /** The custom data: a JSON array of {"name","value"} objects. */
        public Builder setData(String data) {
            option.data = data;
            return this;
        }

        public Builder setAllowShowNotify(boolean allow) {
            option.allowShowNotify = allow;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            option.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setIsUseTextureView(boolean use) {
            option.useTextureView = use;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            option.directDownloadNetworkTypes = types;
            return this;
        }

        public GMPangleOption build() {
            return option;
        }
    }
}

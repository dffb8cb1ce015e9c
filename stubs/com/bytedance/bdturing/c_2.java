/*
 * Stand-in for the maker's slider-captcha config (the types keep their shipped names), built by
 * the nested builder a_2, whose a(int) builds: the app's id, name, version, language, channel,
 * region and device ids, which only the maker's service would read.
 */
package com.bytedance.bdturing;

import android.content.Context;

public class c_2 {
    public enum b_2 {
        REGION_CHINA
    }

    public static class a_2 {
        public a_2 a(String appId) {
            return this;
        }

        public a_2 b(String appName) {
            return this;
        }

        public a_2 c(String version) {
            return this;
        }

        public a_2 d(String language) {
            return this;
        }

        public a_2 e(String channel) {
            return this;
        }

        public a_2 a(b_2 region) {
            return this;
        }

        public a_2 i(String did) {
            return this;
        }

        public a_2 h(String iid) {
            return this;
        }

        public a_2 a(Context context) {
            return this;
        }

        public c_2 a(int scene) {
            return new c_2();
        }
    }
}

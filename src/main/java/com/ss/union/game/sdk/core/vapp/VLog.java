package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * The game centre's log, one tag per part.
 */
public class VLog {

    public static class Account {
        /**
         * Public, so the log can be filtered by it.
         */
        public static final String TAG = "VLog-Account";

        public static void d(String msg) {
            LogUtils.log(TAG, msg);
        }
    }
}

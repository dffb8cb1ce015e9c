package com.ss.union.game.sdk.core.base.uid;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * The SDK user id (uid) stored on the device.
 */
public class LGUidDataUtil {
    private static final String SP_NAME = "lg_uid_data";
    private static final String KEY_UID = "uid";

    /**
     * The stored uid, or null when none is stored yet.
     */
    public static Long getUidFromSp() {
        // -1 marks that no uid is stored, so a stored -1 would also read as none. AccountInitStep
        // only saves positive uids.
        long uid = SPUtils.getInstance(SP_NAME).getLong(KEY_UID, -1L);
        return uid == -1L ? null : uid;
    }

    public static void saveUid(long uid) {
        SPUtils.getInstance(SP_NAME).put(KEY_UID, uid);
    }
}

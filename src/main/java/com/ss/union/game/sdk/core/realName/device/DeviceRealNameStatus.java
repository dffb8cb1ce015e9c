package com.ss.union.game.sdk.core.realName.device;

import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

/**
 * The device's real-name result, which the events carry from then on.
 */
public class DeviceRealNameStatus {

    /**
     * Only the adult flag is kept; events sent after this call carry it.
     */
    public static void update(boolean isAdult) {
        EventJSONHeaders.getInstance().updateDeviceAdultInfo(isAdult);
    }
}

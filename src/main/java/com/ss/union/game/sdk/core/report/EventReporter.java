package com.ss.union.game.sdk.core.report;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the event service (AppLog) and joins it to the SDK: the device ids it registers go into
 * the common event header and release the stored events, its OAID and remote A/B config go to
 * AppLogManager's listeners, and the SDK's events go to it.
 */
public class EventReporter {

    /**
     * @param appLogAid  the game's app id at the event service
     * @param sdkAid     the SDK's id, sent in the service's header as sdk_aid
     * @param sdkVersion sent as sdk_version
     * @param reserved   passed "" by the one caller; the code gives it no meaning
     * @param channel    the game's channel ("" inside a virtual-app container)
     * @param params     the service's custom header (common params)
     */
    public static void init(Context context, String appLogAid, String sdkAid, int sdkVersion, String reserved,
                            String channel, Map<String, String> params) {
        // Copied, so adding the two keys leaves the caller's map unchanged. Null params gives a
        // header with only these two, and a caller's sdk_aid or sdk_version is overwritten.
        Map<String, String> header = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        header.put("sdk_aid", sdkAid);
        header.put("sdk_version", String.valueOf(sdkVersion));
        LogUtils.log("LG_Event", "event service start, aid " + appLogAid + ", channel " + channel);
        AppLog.init(context, appLogAid, channel, header, new AppLog.Listener() {
            @Override
            public void onDeviceRegistered(String did, String iid, String oaid) {
                EventJSONHeaders headers = EventJSONHeaders.getInstance();
                headers.updateDid(did);
                headers.updateIid(iid);
                headers.updateOaid(oaid);
                AppLogManager.getInstance().onOaidLoaded(oaid);
                // Flushed only after did, iid and oaid are in the header, so the stored events go
                // out carrying them.
                PageStater.flush();
            }

            @Override
            public void onRemoteAbConfigGet(boolean isNewUser, JSONObject abConfig) {
                // A null abConfig reaches the listeners as the string "null".
                AppLogManager.getInstance().onRemoteAbConfigGet(isNewUser, String.valueOf(abConfig));
            }
        });
    }

    public static void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}

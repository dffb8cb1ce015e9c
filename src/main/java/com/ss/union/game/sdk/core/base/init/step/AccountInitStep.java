/*
 * Records the uid stored on the device as the old one, then posts the device id to the server. A
 * positive uid in the reply is saved on the device and kept as the new one before the step
 * finishes. Both ids live in static fields that the init listener reads later. A missing data
 * object or a uid of zero or less fails the step with -5, and a network error fails it through
 * StepCallback.
 */
package com.ss.union.game.sdk.core.base.init.step;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.uid.LGUidDataUtil;

import org.json.JSONObject;

/**
 * Asks the server for this device's SDK user id and stores it; the ids before and after go to the
 * init result.
 */
public class AccountInitStep extends FlowItem {
    /**
     * Stays empty when nothing is stored, because getUidFromSp returns null in that case.
     */
    private static String oldUid = "";
    private static String newUid = "";

    public static String getOldUid() {
        return oldUid;
    }

    public static String getNewUid() {
        return newUid;
    }

    @Override
    public void doIt() {
        Long stored = LGUidDataUtil.getUidFromSp();
        oldUid = stored == null ? "" : String.valueOf(stored);
        String deviceId = EventJSONHeaders.getInstance().getOpenUDID(GlobalApplicationUtils.getContext());
        CoreNetClient.post(CoreUrls.Account.URL_DEVICE_UID).param("device_id", deviceId)
                .api(new StepCallback(this, -5) {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        JSONObject data = response.data.optJSONObject("data");
                        // optLong returns 0 for a missing uid, so a reply without one fails the
                        // check below.
                        long uid = data == null ? 0 : data.optLong("uid");
                        if (uid <= 0) {
                            fail(-5, "no uid from the server");
                            return;
                        }
                        LGUidDataUtil.saveUid(uid);
                        newUid = String.valueOf(uid);
                        finish();
                    }
                });
    }

    @Override
    public String toString() {
        return "AccountInitStep";
    }
}

package com.ss.union.game.sdk.core.base.init.step;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.Map;

/**
 * Puts the common params into the event header again, now that they hold the user id.
 */
public class TrackingInitStep extends FlowItem {
    @Override
    public void doIt() {
        // Each entry overwrites the header's earlier value for that key. With an empty map the
        // step still finishes.
        for (Map.Entry<String, String> entry : LGSDKParam.commonParam().entrySet()) {
            EventJSONHeaders.getInstance().update(entry.getKey(), entry.getValue());
        }
        finish();
    }

    @Override
    public String toString() {
        return "TrackingInitStep";
    }
}

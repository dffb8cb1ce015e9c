package com.ss.union.game.sdk.core.base.init.step;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.Map;

/**
 * Gives the net client the common params again, now that they hold the user id.
 */
public class NetworkInitStep extends FlowItem {
    @Override
    public void doIt() {
        // Each entry replaces the client's earlier value for that key. An empty map changes
        // nothing, and the step still finishes.
        for (Map.Entry<String, String> entry : LGSDKParam.commonParam().entrySet()) {
            CoreNetClient.commonParam(entry.getKey(), entry.getValue());
        }
        finish();
    }

    @Override
    public String toString() {
        return "NetworkInitStep";
    }
}

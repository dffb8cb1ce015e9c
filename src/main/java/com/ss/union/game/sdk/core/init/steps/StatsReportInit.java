/*
 * Flow step that starts EventReporter with the app IDs, SDK version code, channel name and a copy
 * of the common SDK parameters, and then finishes synchronously. When DanJuanUtils reports a
 * virtual run, the real channel is moved into the parameters and the channel argument is blanked.
 */
package com.ss.union.game.sdk.core.init.steps;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.report.EventReporter;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.HashMap;
import java.util.Map;

public class StatsReportInit extends FlowItem {
    @Override
    public void doIt() {
        String channelName = ConfigManager.AppConfig.appChannel();
        Map<String, String> params = new HashMap<>();
        // Copies into a new map; if commonParam throws, params stays empty or partly filled and
        // the report still starts.
        try {
            Map<String, String> param = LGSDKParam.commonParam();
            if (param != null && param.size() > 0) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    // Null entries are skipped.
                    if (entry != null) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable ignored) {

        }

        // 如果在弹珠上报真实渠道和虚拟渠道
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            // For example, channel "abc" in a virtual run sends GameEnv=vapp and
            // GameRealChannel=abc in params, with an empty channel argument.
            params.put("GameEnv", "vapp");
            params.put("GameRealChannel", channelName);
            channelName = "";
        }

        // 上报
        EventReporter.init(GlobalApplicationUtils.getContext(), AppIdManager.apAppID(), AppIdManager.sdkAid(), SDKVersion.LG_SDK_VERSION_CODE, "", channelName, params);


        // Finishes right after init returns, without waiting for any callback.
        finish();
    }

    @Override
    public String toString() {
        return "StatsReportInit";
    }
}

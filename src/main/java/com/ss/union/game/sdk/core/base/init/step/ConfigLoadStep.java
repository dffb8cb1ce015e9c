/*
 * Posts the app's package name and version code, parses the reply into a GameSDKOption and stores
 * it in GameOptionConfig, then checks it for an upgrade. The step finishes only after both. A
 * reply that does not parse fails the step with -6; a network error fails it through StepCallback
 * with the server's code, or -6 when the server gave none.
 */
package com.ss.union.game.sdk.core.base.init.step;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.upgrade.UpgradeChecker;

import org.json.JSONObject;

/**
 * Loads the game's option config from the server and keeps it in GameOptionConfig; an upgrade it
 * carries is offered.
 */
public class ConfigLoadStep extends FlowItem {
    @Override
    public void doIt() {
        CoreNetClient.post(CoreUrls.Config.URL_OPTION_CONFIG).param("package", DeviceUtils.getAppPackageName())
                .param("version_code", DeviceUtils.getVersionCode())
                .api(new StepCallback(this, -6) {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        GameSDKOption option = GameSDKOption.parse(response.data);
                        if (option == null) {
                            fail(-6, "bad option config");
                            return;
                        }
                        // Stored before the upgrade check, so readers of GameOptionConfig already
                        // see the new config when the check runs.
                        GameOptionConfig.update(option);
                        UpgradeChecker.check(option.upgradeConfig);
                        finish();
                    }
                });
    }

    @Override
    public String toString() {
        return "ConfigLoadStep";
    }
}

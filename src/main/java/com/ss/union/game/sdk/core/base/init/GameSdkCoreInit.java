/*
 * Sets up the SDK core once, under the class lock. It stores the context globally and loads
 * configuration, deriving the logging settings from it. It then initialises the app ids, runs a
 * config check and prepares the activity and file helpers. Next it seeds both the network client
 * and the event headers with the same common parameters, then reports. A volatile flag is set only
 * at the end, so later calls return at once.
 */
package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.executeTime.in.IExecutorTimeLogger;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.checker.ConfigChecker;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.Map;

public class GameSdkCoreInit {

    /**
     * Set only after every step of init completes; if a step throws, it stays false and the next
     * call runs the whole sequence again.
     */
    private static volatile boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        GlobalApplicationUtils.init(context);

        ConfigManager.init();
        // Must follow ConfigManager.init, since both logging values are read from the loaded
        // AppConfig; a prefix P and version code V give the tag "P-V".
        LogUtils.isDebug = ConfigManager.AppConfig.isDebug();
        LogUtils.COMMON_TAG = ConfigManager.AppConfig.loggerPrefix() + "-" + SDKVersion.LG_SDK_VERSION_CODE;
        InitTime.getInstance().setLogger(new IExecutorTimeLogger() {
            @Override
            public void log(String content) {
                LogUtils.log("LG_Init（初始化模块）", content);
            }
        });

        // AppIdManager is set up before initNetwork, which reads sdkDemoAid and, through
        // LGSDKParam.commonParam, the app ids.
        AppIdManager.init();
        ConfigChecker checker = new ConfigChecker();
        checker.start(false);

        ActivityUtils.init(context);
        FileUtils.init(".LGSDK/", ".sys/");

        // Runs before the parameter maps are built, because commonParam calls
        // DanJuanUtils.isRunningDanJuanVirtual to choose the running environment value.
        DanJuanUtils.init(context);

        initNetwork(context);
        initEventTracking(context);

        DanJuanUtils.reportEvent();

        initialized = true;
    }

    private static void initNetwork(Context context) {
        // 初始化网络库
        CoreNetClient.init(context, AppIdManager.sdkDemoAid());
        // commonParam builds a fresh map on every call, so network and tracking each get their own
        // copy; a null or empty map adds nothing and null entries are skipped.
        Map<String, String> commonParams = LGSDKParam.commonParam();
        if (commonParams != null && commonParams.size() > 0) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                if (entry != null) {
                    CoreNetClient.commonParam(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private static void initEventTracking(Context context) {
        // 初始化埋点公参
        PageStater.init(context, null);
        // Same parameters as in initNetwork, here written key by key into the shared
        // EventJSONHeaders instance.
        Map<String, String> commonParams = LGSDKParam.commonParam();
        if (commonParams != null && commonParams.size() > 0) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                if (entry != null) {
                    EventJSONHeaders.getInstance().update(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}

package com.welretia.sdk.plugin;

import com.welretia.sdk.log.LogUtil;

import java.util.Map;

/**
 * The channel layer's analytics: records each event it is given, with its parameters, in the log.
 */
public class WelretiaAnalytics {
    private static final WelretiaAnalytics instance = new WelretiaAnalytics();
    private final LogUtil log = LogUtil.of("Welretia", "WelretiaAnalytics");

    public static WelretiaAnalytics getInstance() {
        return instance;
    }

    /**
     * Only logged at debug level. A null parameter prints as "null".
     */
    public void event(String name, Map<String, Object> parameter) {
        log.d(name + " " + parameter);
    }
}

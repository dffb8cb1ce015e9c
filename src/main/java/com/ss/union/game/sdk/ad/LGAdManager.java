/*
 * Gives the game one shared ad service: the guarded proxy is built once, when this class is
 * loaded, and every call returns it.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdServiceProxy;

/**
 * 广告入口
 */
public class LGAdManager {
    private static final LGMediationAdService MEDIATION_AD_SERVICE = new LGMediationAdServiceProxy();

    /**
     * 聚合广告服务；第一次使用时启动广告模块(若初始化流程还未启动它)
     */
    public static LGMediationAdService getMediationAdService() {
        return MEDIATION_AD_SERVICE;
    }
}

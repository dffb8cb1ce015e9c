/*
 * Turns each ad type's request DTO into the mediation SDK's slot object for interstitial,
 * full-screen video, reward video, banner and splash ads. Every builder first rejects a null DTO,
 * a null context or an empty code ID by logging and returning null, so callers must check the
 * result. DTO flags map to numbers: download type is 1 when the pop-up download window is wanted,
 * else 0. Orientation is 2 only when the DTO asks for 2, otherwise 1. Every slot gets a fresh
 * Baidu option from createBaiduOption.
 */
package com.ss.union.game.sdk.ad.ad_mediation.helper;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.common.util.UIUtils;

public class AdSlotFactory {
    /**
     * expectedImageSize must be non-null here because the closing log reads its fields, even
     * though this slot never uses the size.
     */
    public static GMAdSlotInterstitialFull createInterstitialFullSlot(LGMediationAdInterstitialFullAdDTO data) {
        if (data == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (data.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(data.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        GMAdSlotInterstitialFull result = new GMAdSlotInterstitialFull.Builder()
                .setUserID(data.userID)
                .setDownloadType(data.isPopDownLoadWindow ? 1 : 0)
                .setOrientation(data.videoPlayOrientation == 2 ? 2 : 1)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(createBaiduOption())
                .build();

        AdLogger.log("codeID:" + data.codeID +
                ",height:" + data.expectedImageSize.height +
                ",width:" + data.expectedImageSize.width);
        return result;
    }

    /**
     * Same checks and settings as the interstitial slot, built with the full-video builder.
     */
    @Deprecated
    public static GMAdSlotFullVideo createFullVideoSlot(LGMediationAdFullScreenVideoAdDTO data) {
        if (data == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (data.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(data.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        GMAdSlotFullVideo result = new GMAdSlotFullVideo.Builder()
                .setUserID(data.userID)
                .setDownloadType(data.isPopDownLoadWindow ? 1 : 0)
                .setOrientation(data.videoPlayOrientation == 2 ? 2 : 1)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(createBaiduOption())
                .build();

        AdLogger.log("codeID:" + data.codeID +
                ",height:" + data.expectedImageSize.height +
                ",width:" + data.expectedImageSize.width);
        return result;
    }

    public static GMAdSlotRewardVideo createRewardVideoSlot(LGMediationAdRewardVideoAdDTO data) {
        if (data == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (data.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(data.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }

        // Beyond the shared settings, copies the reward name and amount and attaches mediaExtra
        // under the key mediaExtraKey.
        GMAdSlotRewardVideo result = new GMAdSlotRewardVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(createBaiduOption())
                .setOrientation(data.videoPlayOrientation == 2 ? 2 : 1)
                .setUserID(data.userID)
                .setRewardName(data.rewardName)
                .setRewardAmount(data.rewardAmount)
                .setDownloadType(data.isPopDownLoadWindow ? 1 : 0)
                .setExtraObject(data.mediaExtraKey, data.mediaExtra)
                .build();

        // As in the other video slots, the log line requires expectedImageSize to be non-null.
        AdLogger.log("codeID:" + data.codeID +
                ",height:" + data.expectedImageSize.height +
                ",width:" + data.expectedImageSize.width);
        return result;
    }

    public static GMAdSlotBanner createBannerSlot(LGMediationAdNativeBannerAdDTO data) {
        if (data == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (data.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(data.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }

        // A fixed size constant passed through as is; no DTO field changes it.
        int bannerSize = 6;
        return new GMAdSlotBanner.Builder()
                .setBannerSize(bannerSize)
                .setGMAdSlotBaiduOption(createBaiduOption())
                .setImageAdSize(UIUtils.px2dip(data.expectedImageSize.width), UIUtils.px2dip(data.expectedImageSize.height))
                .setAllowShowCloseBtn(data.allowShowCloseBtn)
                .setDownloadType(data.isPopDownLoadWindow ? 1 : 0)
                .build();
    }

    /**
     * Copies preload, timeout and button type straight from the DTO; no logging happens after a
     * successful build.
     */
    public static GMAdSlotSplash createSplashSlot(LGMediationAdSplashAdDTO data) {
        if (data == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (data.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(data.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }

        return new GMAdSlotSplash.Builder()
                .setGMAdSlotBaiduOption(createBaiduOption())
                .setImageAdSize(data.expectedImageSize.width, data.expectedImageSize.height)
                .setSplashPreLoad(data.preLoad)
                .setTimeOut(data.timeOut)
                .setSplashButtonType(data.splashButtonType)
                .setDownloadType(data.isPopDownLoadWindow ? 1 : 0)
                .build();
    }

    /**
     * Fixed Baidu settings: skip dialog, reward countdown and Wi-Fi-only video caching are all
     * enabled; a new instance is built per slot.
     */
    private static GMAdSlotBaiduOption createBaiduOption() {
        return new GMAdSlotBaiduOption.Builder()
                .setDownloadAppConfirmPolicy(3)
                .setShowDialogOnSkip(true)
                .setUseRewardCountdown(true)
                .setCacheVideoOnlyWifi(true)
                .build();
    }
}

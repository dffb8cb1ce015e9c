/*
 * Holds ad settings read from app resources in static fields, plus adData, a JSON array of
 * name/value objects kept as a string that setters patch in place. init must run before the
 * getters return anything but Java defaults. It also replays the stored personal-ads choice from
 * SharedPreferences into adData. A failure inside init is logged, and fields not yet assigned keep
 * their defaults. Pangle custom data and the publisher did go straight to the mediation SDK rather
 * than into these fields.
 */
package com.ss.union.game.sdk.ad.ad_mediation.config;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.ss.union.game.sdk.ad.ad_mediation.helper.AdLogger;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {

    private static boolean paid;
    private static boolean useTextureView;
    private static boolean allowShowPageWhenScreenLock;
    private static boolean allowShowNotify;
    /**
     * JSON array text; saveAdDataItem reparses it and replaces the whole string on every change.
     */
    private static String adData;
    private static String keywords;
    private static int[] directDownloadNetworkTypes;

    public static void init() {
        try {
            paid = ResourceUtils.getBoolean("lg_ad_paid", false);
            useTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", false);
            allowShowPageWhenScreenLock = ResourceUtils.getBoolean("lg_ad_allow_show_page_when_screen_lock", false);
            allowShowNotify = ResourceUtils.getBoolean("lg_ad_allow_show_notify", true);
            adData = ResourceUtils.getString("lg_ad_data");
            keywords = ResourceUtils.getString("lg_ad_keywords");
            // A missing resource yields an empty array rather than null.
            directDownloadNetworkTypes = ResourceUtils.getIntegerArray("lg_ad_direct_download_network_type", new int[0]);
            // This runs after adData is loaded, so the stored choice merges into the resource
            // data. The default "-1" is rejected by setPersonalAdsType, so nothing is written
            // until a "1" or "0" has been saved.
            setPersonalAdsType(getPersonalAdsType());
        } catch (Throwable e) {
            AdLogger.log("LGAdConfigManager init Error " + Log.getStackTraceString(e));
        }
    }

    public static boolean isPaid() {
        return paid;
    }

    public static boolean isUseTextureView() {
        return useTextureView;
    }

    public static boolean isAllowShowPageWhenScreenLock() {
        return allowShowPageWhenScreenLock;
    }

    public static boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public static String getAdData() {
        return adData;
    }

    public static String getKeywords() {
        return keywords;
    }

    public static int[] getDirectDownloadNetworkTypes() {
        return directDownloadNetworkTypes;
    }

    public static void setGameAdapterDid(String aDid) {
        // An empty id is ignored and leaves any earlier game_adapter_did entry as it was.
        if (StringUtils.isEmpty(aDid)) {
            return;
        }
        saveAdDataItem("game_adapter_did", aDid);
    }

    public static String getPersonalAdsType() {
        return SPUtils.getInstance().getString("lg_personal_ads_type", "-1");
    }

    public static void setPersonalAdsType(String adsType) {
        // Only "1" and "0" are accepted; any other value, including the "-1" default, changes
        // neither adData nor preferences.
        if ("1".equals(adsType) || "0".equals(adsType)) {
            saveAdDataItem("personal_ads_type", adsType);
            SPUtils.getInstance().put("lg_personal_ads_type", adsType);
        }
    }

    /**
     * Parses adData, updates the value of the first object whose name matches, or appends a new
     * object. For example, [{"name":"personal_ads_type","value":"0"}] with setPersonalAdsType("1")
     * becomes [{"name":"personal_ads_type","value":"1"}].
     */
    private static <T> void saveAdDataItem(String dataName, T dataValue) {
        JSONArray adDataJson = null;
        if (!StringUtils.isEmpty(adData)) {
            try {
                adDataJson = new JSONArray(adData);
            } catch (Throwable e) {
            }
        }
        // An empty adData, or one that does not parse as a JSON array, restarts from an empty
        // array, so unparseable content is dropped on the next save.
        if (adDataJson == null) {
            adDataJson = new JSONArray();
        }

        JSONObject newDataObject = null;
        for (int index = 0; index < adDataJson.length(); index++) {
            JSONObject itemJson = adDataJson.optJSONObject(index);
            if (dataName.equals(itemJson.optString("name"))) {
                newDataObject = itemJson;
                break;
            }
        }
        if (newDataObject == null) {
            newDataObject = new JSONObject();
            adDataJson.put(newDataObject);
        }

        // A failed put is swallowed, and adData is still rewritten from the array as it stands.
        try {
            newDataObject.put("name", dataName);
            newDataObject.put("value", dataValue);
        } catch (Throwable e) {
        }
        adData = adDataJson.toString();
    }

    /**
     * 用于给穿山甲设置自定义数据
     *
     * @param customData 自定义数据
     */
    public static void setPangleCustomData(String customData) {
        try {
            GMPangleOption pangleOption = new GMPangleOption.Builder()
                    .setData(customData)
                    .build();

            // The config passed here carries only the Pangle option.
            GMAdConfig adConfig = new GMAdConfig.Builder()
                    .setPangleOption(pangleOption)
                    .build();
            GMMediationAdSdk.updatePangleConfig(adConfig);
        } catch (Exception e) {
            AdLogger.log("setCustomDataToTTAd() exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 更新did给广告平台
     *
     * @param did did
     */
    public static void updatePublisherDid(String did) {
        // An empty did is logged and never reaches the SDK.
        if (TextUtils.isEmpty(did)) {
            AdLogger.log("updateDidToMSdk did is null...");
            return;
        }
        GMMediationAdSdk.setPulisherDid(did);
    }
}

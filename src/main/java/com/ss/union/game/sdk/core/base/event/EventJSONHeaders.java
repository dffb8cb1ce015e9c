/*
 * Builds and holds one shared JSON object of device, app and SDK fields that is attached to
 * reported events. init fills it in stages: fillPackageInfo must succeed or init stops,
 * fillDeviceInfo runs only once the core SDK reports a successful init, and initAppInfo adds SDK
 * metadata plus, outside debug builds, the signing certificate hash. Separate update methods write
 * ids and user fields into the same object at any time. init counts as successful only when did,
 * iid and device brand are all present. A small preferences-backed store keeps the last non-empty
 * MAC value so it can be reused when a later read returns nothing.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.DigestUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.RomUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJSONHeaders {
    private static final String KEY_ACCESS = "access";                             // 联网方式
    private static final String KEY_OS = "os";
    private static final String KEY_OS_VERSION = "os_version";    // 操作系统版本
    private static final String KEY_OS_API = "os_api";        // like 17, is int
    private static final String KEY_ROM = "rom";
    private static final String KEY_DEVICE_MODEL = "device_model";                                 // 手机型号
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_RESOLUTION = "resolution";   // e.g. 960x540
    private static final String KEY_BUILD_SERIAL = "build_serial";  // Build.SERIAL
    private static final String KEY_DISPLAY_DENSITY = "display_density";
    private static final String KEY_DENSITY_DPI = "density_dpi";    // e.g. 120/160/320
    private static final String KEY_MC = "mc";
    private static final String KEY_CARRIER = "carrier";
    private static final String KEY_SIG_HASH = "sig_hash"; // 获取APP用于打包的证书的摘要值(MD5).
    private static final String KEY_TIMEZONE = "timezone";

    private static final String KEY_ENVIRONMENT = "environment";                 // production 生产环境，sandbox 沙箱环境
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_IS_ADULT = "is_adult";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_DEVICE_BRAND = "device_brand";         // 手机品牌

    private static final String KEY_UDID = "udid";
    private static final String KEY_OPENUDID = "openudid";
    private static final String KEY_CLIENTUDID = "clientudid";

    private static final String KEY_INSTALL_ID = "install_id";
    private static final String KEY_BD_DID = "bd_did";
    private static final String KEY_OAID = "oaid";
    @Deprecated
    private static final String KEY_AID = "aid";


    // lg_sdk
    private static final String KEY_LOCAL_APP_ID = "local_app_id";
    private static final String KEY_SDK_VERSION = "sdk_version";
    private static final String KEY_SDK_VERSION_NAME = "sdk_version_name";
    private static final String KEY_SDK_TYPE = "sdk_type";
    private static final String KEY_AD_SDK_VERSION = "ad_sdk_version";
    private static final String KEY_DY_VERSION = "dy_version";
    private static final String KEY_TT_VERSION = "tt_version";
    private static final String KEY_APPLOG_VERSION = "applog_version";
    private static final String KEY_ONLINE_APPID = "online_appid";

    private static final String KEY_PACKAGE = "package";
    private static final String KEY_CHANNEL = "channel";

    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_VERSION_CODE = "version_code";

    /**
     * Eagerly created singleton, so getInstance and setUnityParam all write into the same header.
     */
    private static EventJSONHeaders instance = new EventJSONHeaders();

    public static EventJSONHeaders getInstance() {
        return instance;
    }

    /**
     * volatile covers only the reference; init and every update method change this one object in
     * place.
     */
    private volatile JSONObject header = new JSONObject();

    /**
     * Stays false until init reaches hasRequiredIds; if the package-info step fails, init returns
     * early and the previous value remains.
     */
    private volatile boolean initSuccess = false;

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Fills the common event header.
     *
     * @return true if did, iid and device brand are all present
     */
    public boolean init() {
        Context ctx = GlobalApplicationUtils.getContext();
        // Without package info init stops here and skips every later step, including the flag
        // update.
        if (!fillPackageInfo(header, ctx)) {
            EventLogger.logError("header初始化，请求必要的版本号信息失败", null);
            return false;
        }
        // Device fields, including the brand that hasRequiredIds needs, are gathered only after
        // the core SDK init succeeded. Calling init earlier therefore yields false unless the
        // brand is already present from an earlier call or from update.
        if (LGSDKCore.isSdkInitSuccess()) {
            fillDeviceInfo();
        }
        initAppInfo();
        placeholder();
        // init may run more than once; each call overwrites fields in place and recomputes the
        // flag.
        initSuccess = hasRequiredIds();
        if (!initSuccess) {
            EventLogger.logError("header初始化，请求必要参数did｜iid失败", null);
        } else {
            EventLogger.logInfo("header初始化成功");
        }
        return initSuccess;
    }

    /**
     * optString yields an empty string for a missing key, so an absent field and an empty one both
     * fail the check.
     */
    private boolean hasRequiredIds() {
        boolean didExist = !TextUtils.isEmpty(header.optString(KEY_BD_DID));
        boolean iidExist = !TextUtils.isEmpty(header.optString(KEY_INSTALL_ID));
        boolean deviceBrandExist = !TextUtils.isEmpty(header.optString(KEY_DEVICE_BRAND));
        return didExist && iidExist && deviceBrandExist;
    }

    /**
     * Returns the raw dots-per-inch of the application context's display.
     */
    private int getDensityDpi(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }


    /**
     * Maps dpi to a density bucket by lower bounds, e.g. 420 is below 480 and gives xhdpi, 160
     * gives mdpi, and anything from 640 up gives xxxhdpi.
     */
    private String getDensityBucket(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int densityDPI = dm.densityDpi;
        if (densityDPI < 160) {
            return "ldpi";
        } else if (densityDPI < 240) {
            return "mdpi";
        } else if (densityDPI < 320) {
            return "hdpi";
        } else if (densityDPI < 480) {
            return "xhdpi";
        } else if (densityDPI < 640) {
            return "xxhdpi";
        } else {
            return "xxxhdpi";
        }
    }

    /**
     * Each group of fields sits in its own try block, so one failing source, such as a refused
     * telephony call, does not stop the others from being written.
     */
    private void fillDeviceInfo() {
        Context ctx = GlobalApplicationUtils.getContext();
        try {
            header.put(KEY_OS_API, Build.VERSION.SDK_INT);
            header.put(KEY_DEVICE_MODEL, Build.MODEL);
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            header.put(KEY_DISPLAY_DENSITY, getDensityBucket(ctx));
            header.put(KEY_DENSITY_DPI, dm.densityDpi);
            // Written as height x width, e.g. a portrait screen 1080 wide and 1920 high gives
            // 1920x1080.
            header.put(KEY_RESOLUTION, dm.heightPixels + "x" + dm.widthPixels);
            // Lower-cased with Locale.ROOT so the result does not depend on the device language;
            // the unchanged brand is also stored under brand further down.
            header.put(KEY_DEVICE_BRAND, Build.BRAND.toLowerCase(Locale.ROOT));
            header.put(KEY_BUILD_SERIAL, Build.SERIAL);

        } catch (Exception ignored) {
        }
        try {
            String language = ctx.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils.isEmpty(language)) {
                header.put(KEY_LANGUAGE, language);
            }
            String mac = NetworkUtils.getMacAddress();
            // Falls back to the stored MAC when the live read is empty, and refreshes the store
            // when a new non-empty value appears.
            mac = syncStoredValue(mac, StatsStore.MAC_ADDR_KEY);
            if (!StringUtils.isEmpty(mac)) {
                header.put(KEY_MC, mac);
            }
            // Raw offset ignores daylight saving, and integer division truncates toward zero. For
            // example, UTC+5:30 is 19,800,000 ms and gives 5, while UTC-3:30 gives -3.
            int timezone = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);  // 返回当前时区的偏移量，以时为单位
            if (timezone < -12) {
                timezone = -12;   // -12 ~ +12
            }
            if (timezone > 12) {
                timezone = 12;
            }
            header.put(KEY_TIMEZONE, timezone);
            String accessType = NetworkUtils.getNetworkAccessType();
            if (accessType != null) {
                header.put(KEY_ACCESS, accessType);
            }
        } catch (Exception ignored) {
        }

        // A failure here is only logged and leaves imei null, so the udid field is skipped below.
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            assert tm != null;
            imei = tm.getDeviceId();
        } catch (Exception e) {
            EventLogger.logInfo("failed to get imei: " + e.getMessage());
        }

        String carrier = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            assert tm != null;
            carrier = tm.getNetworkOperatorName();
        } catch (Exception e) {
            EventLogger.logError("failed to getNetworkOperatorName: ", e);
        }
        // Prefixes a marker when RomUtils detects that vendor, then appends the build's
        // incremental version; if the builder stays empty, no rom field is written.
        StringBuilder rom = new StringBuilder();
        try {
            if (RomUtils.isXiaomi()) {
                rom.append("MIUI-");
            }
            rom.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignored) {
        }

        String openUDID = OpenUdid.getOpenUdid(ctx);
        String clientUDID = OpenUdid.getClientUdid(ctx);
        try {
            // Only non-empty values are written, so a key stored by an earlier init stays in place
            // when a source later returns nothing.
            if (!StringUtils.isEmpty(imei)) {
                header.put(KEY_UDID, imei);
            }
            if (!StringUtils.isEmpty(carrier)) {
                header.put(KEY_CARRIER, carrier);
            }
            if (!StringUtils.isEmpty(clientUDID)) {
                header.put(KEY_CLIENTUDID, clientUDID);
            }
            if (!StringUtils.isEmpty(openUDID)) {
                header.put(KEY_OPENUDID, openUDID);
            }
            if (!StringUtils.isEmpty(Build.BRAND)) {
                header.put("brand", Build.BRAND);
            }
            if (rom.length() > 0) {
                header.put(KEY_ROM, rom.toString());
            }
        } catch (JSONException e) {
            EventLogger.logError("prepareUDID exception: ", e);
        }
    }

    /**
     * Hashes the first signature of the app's package with DigestUtils.md5Hex. Missing package
     * info, an empty signature array or a null first entry leaves sig_hash unset.
     */
    private void fillSignatureHash(Context ctx) {
        try {
            final PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length < 1) {
                return;
            }
            Signature sig = packageInfo.signatures[0];
            if (sig == null) {
                return;
            }
            byte[] bytes = sig.toByteArray();
            String sum = DigestUtils.md5Hex(bytes);
            if (sum != null) {
                header.put(KEY_SIG_HASH, sum);
            }
        } catch (Exception e) {
            EventLogger.logError("failed to get package signature: ", e);
        }
    }

    /**
     * Returns the live value when present, else the stored one, else an empty string. Live empty
     * with stored A returns A and writes nothing. Live B with stored A stores B and returns B.
     * Both empty returns an empty string.
     */
    private String syncStoredValue(String mac, String key) {
        String stored = StatsStore.getStoredValue(key);
        if (TextUtils.isEmpty(mac) && !TextUtils.isEmpty(stored)) {
            return stored;
        } else if (!TextUtils.isEmpty(mac) && !TextUtils.equals(mac, stored)) {
            StatsStore.putStoredValue(key, mac);
        }
        return mac == null ? "" : mac;
    }

    private void initAppInfo() {
        Context ctx = GlobalApplicationUtils.getContext();
        try {
            // These come from config and constants. A JSONException skips the remaining puts in
            // this block, but the signature step below still runs.
            header.put(KEY_LOCAL_APP_ID, AppIdManager.lgAppID());
            header.put(KEY_SDK_TYPE, SDKVersion.LG_SDK_TYPE_U_SDK);
            header.put(KEY_CHANNEL, ConfigManager.AppConfig.appChannel());
            header.put(KEY_SDK_VERSION, SDKVersion.LG_SDK_VERSION_CODE);
            header.put(KEY_SDK_VERSION_NAME, SDKVersion.LG_SDK_VERSION_NAME);
            header.put(KEY_ENVIRONMENT, LGUris.isReleaseEnv() ? "production" : "sandbox");
            header.put(KEY_AD_SDK_VERSION, SDKVersion.SDK_VERSION_AD_PANGOLIN);
            header.put(KEY_DY_VERSION, SDKVersion.SDK_VERSION_TIKTOK_LOGIN);
            header.put(KEY_APPLOG_VERSION, SDKVersion.SDK_VERSION_APPLOG);
        } catch (JSONException e) {
            EventLogger.logInfoWithThrowable("initAppInfo fail:", e);
        }


        // The signature hash is added only for builds that AppUtils does not report as debug.
        if (!AppUtils.isDebug(ctx)) {
            fillSignatureHash(ctx);
        }
    }

    /**
     * Writes into the passed object, which init supplies as the field itself. Any exception, such
     * as the package not being found, returns false and makes init abort.
     */
    private boolean fillPackageInfo(JSONObject header, Context ctx) {
        try {
            String pkgName = ctx.getPackageName();
            header.put(KEY_PACKAGE, pkgName);
            header.put(KEY_OS, "Android");
            header.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(pkgName, 0);
            header.put(KEY_APP_VERSION, pi.versionName);
            header.put(KEY_VERSION_CODE, pi.versionCode);
            if (pi.applicationInfo != null) {
                int labelRes = pi.applicationInfo.labelRes;
                // A labelRes of 0 means there is no label resource, so display_name is left out.
                if (labelRes > 0) {
                    header.put(KEY_DISPLAY_NAME, ctx.getString(labelRes));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Generic setter for any key; on failure the stack trace is printed and the header keeps its
     * old value.
     */
    public void update(String key, String value) {
        try {
            header.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * is_adult is stored as 1 or 0 rather than as a boolean. updateDeviceAdultInfo writes the same
     * key, so whichever call runs last wins.
     */
    public void updateUserInfo(String openId, String accountType, boolean isAdult) {
        try {
            header.put(KEY_OPEN_ID, openId);
            header.put(KEY_ACCOUNT_TYPE, accountType);
            header.put(KEY_IS_ADULT, isAdult ? 1 : 0);
        } catch (Exception ignore) {
        }
    }

    public void updateDeviceAdultInfo(boolean isAdult) {
        try {
            header.put(KEY_IS_ADULT, isAdult ? 1 : 0);
        } catch (Exception ignore) {
        }
    }

    public void updateOaid(String oaid) {
        try {
            header.put(KEY_OAID, oaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * did and iid written here are the values hasRequiredIds checks, so init reports success only
     * if they are set before it runs.
     */
    public void updateDid(String did) {
        try {
            header.put(KEY_BD_DID, did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateIid(String iid) {
        try {
            header.put(KEY_INSTALL_ID, iid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setUnityParam(String key, String value) {
        getInstance().update(key, value);
    }

    public void updateOnlineAppId(String appId) {
        try {
            header.put(KEY_ONLINE_APPID, appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live object, not a copy, so callers see later updates and any change they make
     * lands in the shared header.
     */
    public JSONObject getJSONObject() {
        return header;
    }

    /**
     * Prefers the id already in the header and computes it from the context only when
     * fillDeviceInfo has not stored one.
     */
    public String getOpenUDID(Context context) {
        String openUDID = header.optString(KEY_OPENUDID);
        if (!TextUtils.isEmpty(openUDID)) {
            return openUDID;
        }
        return OpenUdid.getOpenUdid(context);
    }

    private void placeholder() {

    }

    /**
     * Persists values in the preferences file named by STATS_SP_NAME; getStoredValue yields an
     * empty string when the key is absent.
     */
    private static class StatsStore {
        private static final String STATS_SP_NAME = "lg_event_header_stats";
        private static final String MAC_ADDR_KEY = "mac_addr";

        private static void putStoredValue(String key, String value) {
            SPUtils sp = SPUtils.getInstance(STATS_SP_NAME);
            sp.put(key, value);
        }

        private static String getStoredValue(String key) {
            SPUtils sp = SPUtils.getInstance(STATS_SP_NAME);
            return sp.getString(key, "");
        }
    }
}

/*
 * Builds a JSON snapshot of device, app, companion-package and login details once in the
 * constructor. It exposes that snapshot to web pages through methods marked @JavascriptInterface,
 * along with calls to close the page, check for, download and launch apps, and open deeplinks
 * limited to two schemes. The constructor needs the BrowserHost's context; without it the handler
 * list and the snapshot both stay empty. Only the "oaid" key is added later, from a listener
 * callback, so getAppInfo may or may not include it depending on timing.
 */
package com.ss.union.game.sdk.core.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.DownloadUtils;
import com.ss.union.game.sdk.common.util.RomUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web端调用Native时执行的接口的合集
 */
public class JSInterface {
    /**
     * Filled once in the constructor; onActivityResult walks it in insertion order.
     */
    private List<JSHandler> mJSHandlers = new ArrayList<>();
    private BrowserHost mJSView;
    /**
     * Written by the constructor and later by the oaid callback, and read by getAppInfo; it starts
     * as an empty object, so getAppInfo returns "{}" even if setup fails.
     */
    private JSONObject appInfoObject = new JSONObject();

    public JSInterface(BrowserHost jsView, List<JSHandler> jsHandlers) {
        this.mJSView = jsView;
        // Returning here leaves mJSHandlers and appInfoObject empty, so later activity results
        // reach no handler.
        if (mJSView.getContext() == null) {
            LogDevKitUtils.logBrowser("初始化JSInterface失败，context=null");
            return;
        }
        mJSHandlers.addAll(jsHandlers);
        Context context = jsView.getContext();
        // A single outer try: a JSONException or a failing getPackageInfo skips every key after
        // the failing step, while the inner tries keep os_version and rom failures local.
        try {
            String did = AppLogManager.getInstance().getDid();
            //<editor-fold desc="初始化">
            appInfoObject.put("os", "Android");
            appInfoObject.put("device_brand", Build.BRAND.toLowerCase(Locale.ROOT));
            appInfoObject.put("device_model", Build.MODEL);
            // Empty-string fallbacks keep the key present, since JSONObject.put with a null value
            // removes the key instead.
            appInfoObject.put("device_id", TextUtils.isEmpty(did) ? "" : did);
            appInfoObject.put("openudid", EventJSONHeaders.getInstance().getOpenUDID(context));

            try {
                String osVersion = Build.VERSION.RELEASE;
                if (osVersion != null && osVersion.length() > 10) {
                    osVersion = osVersion.substring(0, 10);
                }
                appInfoObject.put("os_version", osVersion);
            } catch (Exception e) {
            }
            // rom is Build.VERSION.INCREMENTAL, prefixed with "MIUI-" only when RomUtils reports a
            // Xiaomi device.
            StringBuilder romVersionBuilder = new StringBuilder();
            try {
                if (RomUtils.isXiaomi()) {
                    romVersionBuilder.append("MIUI-");
                }
                appInfoObject.put("rom", romVersionBuilder.append(Build.VERSION.INCREMENTAL).toString());
            } catch (Throwable err) {
            }
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // display_name is set only when the label is a string resource (labelRes > 0);
            // version_code here is the host app's own code, not a companion package's.
            if (pi.applicationInfo != null) {
                int stringId = pi.applicationInfo.labelRes;
                if (stringId > 0) {
                    appInfoObject.put("display_name", context.getString(stringId));
                }
                // 游戏自身版本信息
                appInfoObject.put("version_code", pi.versionCode);
            }

            // 游侠版本的版本信息
            appInfoObject.put("u_version_name", getYouxiaobangVersionName(context));
            appInfoObject.put("u_version_code", getYouxiaobangVersionCode(context));

            // momoyu版本的版本信息
            appInfoObject.put("momoyu_version_name", getMomoYuVersionName(context));
            appInfoObject.put("momoyu_version_code", getMomoYuVersionCode(context));

            // 是否运行在虚拟环境中
            appInfoObject.put("is_running_virtual", DanJuanUtils.isRunningDanJuanVirtual() ? 1 : 0);

            // open_id and token are read once here; a later login or logout is not reflected in
            // getAppInfo.
            String userId = LGAccountDataUtil.getCurrentUserOpenId();
            String token = LGAccountDataUtil.getLoginToken();
            appInfoObject.put("sdk_type", "lg_sdk");
            appInfoObject.put("sdk_version", 2441);
            appInfoObject.put("account_type", ConfigManager.LoginConfig.isNoUserLogin() ? "DEVICE" : "ACCOUNT");
            appInfoObject.put("open_id", TextUtils.isEmpty(userId) ? "" : userId);
            appInfoObject.put("token", TextUtils.isEmpty(token) ? "" : token);
            // The callback may arrive after construction, so "oaid" appears in getAppInfo only
            // once loaded; a failed put is only logged.
            AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
                @Override
                public void onOaidLoaded(String s) {
                    try {
                        appInfoObject.put("oaid", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //</editor-fold>
        } catch (Exception e1) {
            // Only printed; the snapshot keeps whatever keys were put before the failure.
            e1.printStackTrace();
        }
    }

    /**
     * 获取游侠版本的versionName
     */
    @Deprecated
    private String getYouxiaobangVersionName(Context context) {
        // Stays "" when the package is not installed (getPackageInfo throws NameNotFoundException,
        // caught below) or the lookup fails.
        String version = "";

        try {
            version = context.getPackageManager().getPackageInfo(JSInterfaceConstants.youxiaobangPackage, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取游侠版本的versionCode
     */
    private int getYouxiaobangVersionCode(Context context) {
        // -1 is returned when the package is missing or the lookup throws.
        int version = -1;
        try {
            version = context.getPackageManager().getPackageInfo(JSInterfaceConstants.youxiaobangPackage, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取momoyu版本的versionName
     */
    private String getMomoYuVersionName(Context context) {
        // Same lookup pattern as the Youxiaobang helpers, against momoyuPackage.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(JSInterfaceConstants.momoyuPackage, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 获取momoyu版本的versionCode
     */
    private int getMomoYuVersionCode(Context context) {
        int version = -1;

        try {
            version = context.getPackageManager().getPackageInfo(JSInterfaceConstants.momoyuPackage, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @JavascriptInterface
    public String getAppInfo() {
        // Serializes the current state on every call, so an oaid loaded after construction is
        // included.
        return appInfoObject == null ? "" : appInfoObject.toString();
    }

    @JavascriptInterface
    public void closePage() {
        if (mJSView != null) {
            mJSView.close();
        }
    }

    @JavascriptInterface
    public boolean isAppInstalled(String packageName) {
        // The package name comes straight from the page and is passed through unchanged.
        return AppUtils.isInstalledApp(packageName);
    }

    @JavascriptInterface
    public void downloadApp(String jsonString) {
        if (mJSView.getContext() == null) return;
        if (TextUtils.isEmpty(jsonString)) return;
        String downloadUrl = null;
        String appName = null;
        String packName = null;
        try {

            // Expects keys "download_url", "app_name" and "pkg_name"; optString gives "" for a
            // missing key, and malformed JSON leaves all three null, so either way the check below
            // stops the download.
            JSONObject object = new JSONObject(jsonString);
            downloadUrl = object.optString("download_url");
            appName = object.optString("app_name");
            packName = object.optString("pkg_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(packName)) {
            return;
        }
        // pkg_name is required by the check above but is not passed to the download.
        DownloadUtils.downloadUrlLink(downloadUrl, appName, true);
    }

    @JavascriptInterface
    public void launchApp(String packageName) {
        Context context = mJSView.getContext();
        if (context == null) return;
        // Falls through to the toast both when the package is not installed and when it has no
        // launch intent.
        if (isAppInstalled(packageName)) {
            Intent intent = AppUtils.getLaunchIntentForPackage(context, packageName);
            if (intent != null) {
                context.startActivity(intent);
                return;
            }
        }
        ToastUtils.getInstance().toast("请下载app后继续前往");
    }

    @JavascriptInterface
    public void startDeeplink(String deeplink) {
        Context context = mJSView.getContext();
        if (context == null) return;
        if (TextUtils.isEmpty(deeplink)) return;
        // Only the two scheme prefixes in JSInterfaceConstants are opened; any other deeplink is
        // ignored silently, and startActivity failures, such as no matching activity, are caught
        // and printed.
        if (deeplink.startsWith(JSInterfaceConstants.snssdkScheme) ||
                deeplink.startsWith(JSInterfaceConstants.vgameScheme)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void startDeeplinkForResult(String deeplink) {
        // Only the schemes that startDeeplink allows: a page may not start any other activity.
        if (TextUtils.isEmpty(deeplink) || !(deeplink.startsWith(JSInterfaceConstants.snssdkScheme) ||
                deeplink.startsWith(JSInterfaceConstants.vgameScheme))) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            // Started through the host with deeplinkRequestCode so the result can be recognized;
            // onActivityResult below forwards results to the handlers.
            mJSView.startActivityForResult(intent, JSInterfaceConstants.deeplinkRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 内置按钮控制接口,暂时不支持
     */
    @JavascriptInterface
    public void showBackBtn() {
    }

    @JavascriptInterface
    public void hideBackBtn() {
    }

    /**
     * Forwards every result, whatever its requestCode, to each handler in registration order, so
     * each handler must filter by requestCode itself.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (JSHandler handler : mJSHandlers) {
            handler.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    /**
     * Scheme prefixes are matched with startsWith, so they include the "://" separator.
     */
    public static class JSInterfaceConstants {
        public static final int deeplinkRequestCode = 10232;
        public static final String snssdkScheme = "snssdk174592://";
        public static final String vgameScheme = "vgame://";
        public static final String youxiaobangPackage = "com.bd.ad.game.union";
        public static final String momoyuPackage = "com.playgame.havefun";
    }
}

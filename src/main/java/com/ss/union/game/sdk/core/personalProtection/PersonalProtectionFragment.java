/*
 * Shows a web page in an SDK dialog fragment where the user reads the personal-information terms
 * and turns personalized ads on or off. show builds the fragment from a URL and a close callback.
 * initView must bind the views before configWebView, loadData or the state methods touch them.
 * Page loading flips the layout between loading, error and page states, and the shared loadingFail
 * flag keeps an error from being hidden by a later finish event. The page reaches native code
 * through a JS bridge to close the dialog, read or set the ad switch, or fetch common params, and
 * replies are injected back into the same WebView.
 */
package com.ss.union.game.sdk.core.personalProtection;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.webview.SSWebSettings;
import com.ss.union.game.sdk.common.webview.jsbridge.JSBridgeModel;
import com.ss.union.game.sdk.common.webview.jsbridge.JsInvokeNativeListener;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息保护法页面（在此处处理个人广告投放相关开关）
 *
 */
public class PersonalProtectionFragment extends BaseFragment {
    /**
     * Bundle key that carries the page URL from newInstance to initArgument.
     */
    private static final String KEY_URL = "key_url";
    private static final String TAG = "PersonalProtectionFragment";

    private FrameLayout mViewContainer;
    private WebView mWebView;
    private String url;

    /**
     * Prefix added to a request's type when answering it, so a GET_COMMON_PARAMS request is
     * answered with type "__REPLY__GET_COMMON_PARAMS".
     */
    private static final String JS_MESSAGE_TYPE_NATIVE_REPLY = "__REPLY__";
    private static final String JS_MESSAGE_TYPE_CLOSE_WEB_VIEW = "CLOSE_WEBVIEW";
    private static final String JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS = "GET_PERSONALIZED_STATUS";
    private static final String JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS = "SET_PERSONALIZED_STATUS";
    private static final String JS_MESSAGE_TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";
    /**
     * Payload key used both to read the new value in SET requests and to report the current value
     * in GET replies.
     */
    private static final String KEY_PERSONAL_ADS_SWITCH = "open";
    private ImageView btnClose;
    private TextView btnReload;
    private LinearLayout llError;
    private LinearLayout loadingLayout;
    /**
     * Set when a main-frame load error is shown and cleared by loadingState before each load;
     * while set, onPageFinished leaves the error layout in place.
     */
    private boolean loadingFail;

    public static void show(String url, LGPersonalWindowCallback callback) {
        new OperationBuilder(newInstance(url, callback))
                .cancelable(true)
                .show();
    }

    /**
     * The URL travels in the arguments bundle, while the callback is held only in a field.
     */
    private static PersonalProtectionFragment newInstance(String url, LGPersonalWindowCallback callback) {
        PersonalProtectionFragment fragment = new PersonalProtectionFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        fragment.setWindowCallback(callback);
        return fragment;
    }

    /**
     * Optional; back checks for null before calling onClose.
     */
    private LGPersonalWindowCallback windowCallback;

    public void setWindowCallback(LGPersonalWindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_personal_protection";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Returns true even when arguments are missing, in which case url stays null.
        if (arguments != null) {
            url = arguments.getString(KEY_URL);
        }
        return true;
    }

    @Override
    protected void initView() {
        mViewContainer = (FrameLayout) findViewById("lg_personal_protection_browser_container");
        // Applies the base class's status-bar adjustment to the container holding the WebView.
        fitStatusBar(mViewContainer);
        mWebView = (WebView) findViewById("lg_personal_protection_web_view");
        llError = (LinearLayout) findViewById("lg_personal_protection_load_error");
        btnClose = (ImageView) findViewById("lg_personal_protection_close");
        btnReload = (TextView) findViewById("lg_personal_protection_reload");
        loadingLayout = (LinearLayout) findViewById("lg_personal_protection_loading_layout");
    }

    @Override
    protected void initData() {
        configWebView();
    }

    @Override
    protected void initListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading goes through loadData, so the loading layout is shown again and
                // loadingFail is reset before the retry.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        loadingState();
        mWebView.loadUrl(url);
    }

    @Override
    protected void back() {
        // Runs for the close button and for the page's CLOSE_WEBVIEW message, so the callback
        // hears of every close made through back.
        if (windowCallback != null) {
            windowCallback.onClose();
        }
        super.back();
    }


    private class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with a scheme that does not begin with "http" are consumed (returning true
            // stops the WebView from opening them), while web links load in place.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            } else {
                return false;
            }
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and above this legacy callback returns early, and the request-based
            // overload below handles errors instead, so one failure is not handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            loadErrorState();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame failure switches to the error layout; a failed image or script
            // leaves the page as it is.
            if (request.isForMainFrame()) {
                loadErrorState();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler aborts the load whenever the certificate check fails.
            handler.cancel();
        }


        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

        }

        //Notify webview that page loading is finished
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The page is shown only if no main-frame error was recorded since the last
            // loadingState and the WebView reports full progress.
            if (!loadingFail && view.getProgress() == 100) {
                loadSuccessState();
            }
        }

        //Notify webview that the page starts loading
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }


    }

    private void configWebView() {
        // Shared SDK settings are applied first; the lines below then adjust the same settings
        // object.
        SSWebSettings.with(getActivity())
                .enableHardwareAcceleration(true)
                .apply(mWebView);
        WebSettings settings = mWebView.getSettings();
        // the page reaches the SDK only through its script bridge
        settings.setJavaScriptEnabled(true);
        // Remote debugging of web contents follows the app's debug flag.
        WebView.setWebContentsDebuggingEnabled(ConfigManager.AppConfig.isDebug());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may not load http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String ua = mWebView.getSettings().getUserAgentString();
        // Appends a marker to the default user agent, so the page can tell it runs inside this
        // SDK.
        mWebView.getSettings().setUserAgentString(ua + ";/android_ohayoo_sdk");
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        initBridge(mWebView);
    }

    private void initBridge(final WebView webView) {
        final LGJsBridge bridge = new LGJsBridge();
        bridge.registerJsHandler(webView, new JsInvokeNativeListener() {
            @Override
            public void onJsMessage(JSBridgeModel model) {
                // Message types other than the four handled here are ignored.
                if (JS_MESSAGE_TYPE_CLOSE_WEB_VIEW.equals(model.type)) {
                    // 网页主动关闭，关闭界面
                    back();
                } else if (JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS.equals(model.type)) {
                    Map<String, Object> map = new HashMap<>();
                    // A stored "0" is reported as off; anything else, including the "-1" default
                    // when nothing is stored, is reported as on.
                    String result = SPUtils.getInstance().getString("lg_personal_ads_type", "-1");
                    if ("0".equals(result)) {
                        map.put(KEY_PERSONAL_ADS_SWITCH, false);
                    } else {
                        map.put(KEY_PERSONAL_ADS_SWITCH, true);
                    }
                    injectParamsToJs(bridge, model, map);
                } else if (JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS.equals(model.type)) {
                    // 设置个性化广告开关
                    setPersonalAdsSwitch(model);
                }else if (JS_MESSAGE_TYPE_GET_COMMON_PARAMS.equals(model.type)) {
                    // 获取公共参数
                    injectParamsToJs(bridge, model);
                }
            }
        });
    }

    private void setPersonalAdsSwitch(JSBridgeModel model) {
        // optBoolean yields false when the key is missing or not a boolean, so a malformed request
        // turns the switch off.
        Boolean isOpen = model.payload.optBoolean(KEY_PERSONAL_ADS_SWITCH);
        try {
            // The ad service is reached by reflection on its class name; if the lookup or call
            // fails, the ReflectException is logged and nothing else happens. No reply is sent
            // back for SET requests.
            Reflect.onClass("com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl")
                    .call("getInstance")
                    .call("configPersonalAdsSwitchIsOn", isOpen);
        } catch (ReflectException e) {
            LogDevKitUtils.logPersonalProtection("Ad component reflect exception. LGMediationAdServiceImpl() " + Log.getStackTraceString(e));
        }
    }

    private void injectParamsToJs(LGJsBridge bridge, JSBridgeModel model) {
        injectParamsToJs(bridge, model, null);
    }

    private void injectParamsToJs(LGJsBridge bridge, JSBridgeModel model, Map<String, Object> map) {
        // The request's payload is replaced, not extended, and the same model object is sent back
        // as the reply.
        model.payload = new JSONObject();
        try {
            model.type = JS_MESSAGE_TYPE_NATIVE_REPLY + model.type;
            // In device-only mode the reply carries no open_id or token.
            if (ConfigManager.LoginConfig.isNoUserLogin()) {
                model.payload.putOpt("user_type", "DEVICE");
            } else {
                model.payload.putOpt("user_type", "ACCOUNT");
                model.payload.putOpt("open_id", LGAccountDataUtil.getCurrentUserOpenId());
                model.payload.putOpt("token", LGAccountDataUtil.getLoginToken());
            }
            model.payload.putOpt("login_type", LGAccountDataUtil.getLoginType());

            // Caller entries are written after the user fields, and the common URL params are
            // written last, so a repeated key takes the later value.
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    model.payload.putOpt(entry.getKey(), entry.getValue());
                }
            }

            for (Map.Entry<String, String> entry : CoreNetClient.commonUrlParams().entrySet()) {
                model.payload.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is injected even if a JSONException stopped filling early, so the page may get
        // a partial payload.
        bridge.injectJsByModel(mWebView, model);
    }

    private void loadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The close button stays visible while loading or after an error, so the user can leave
        // even when the page never appears.
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        loadingFail = false;
    }

    private void loadErrorState() {
        llError.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Setting the flag keeps a later onPageFinished from replacing this layout with a failed
        // page.
        loadingFail = true;
    }

    private void loadSuccessState() {
        mWebView.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        // Once the page is shown, the native close button is hidden, leaving closing to the page's
        // CLOSE_WEBVIEW message or the back key.
        btnClose.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // The back key first steps back through the WebView history and consumes the event; with
        // no history or no WebView it returns false and leaves the key to default handling.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return false;
    }
}

/*
 * Shows a URL in a WebView with a title bar, a progress bar, a back button and a load-failure
 * panel. It also registers a message bridge that page scripts use to close the screen or to
 * request common parameters. show and newInstance store the URL, title and hide-title flag as
 * arguments; initData applies the title and configures the WebView, and loadData starts the load.
 * An incoming bridge message either calls back() or gets a reply built in replyWithParams, which
 * adds login details only when the current page shares the entry URL's origin. The client
 * callbacks share the reloading and loadFailed flags, which choose between showing the page and
 * the failure panel.
 */
package com.ss.union.game.sdk.core.browser;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.webview.SSWebSettings;
import com.ss.union.game.sdk.common.webview.jsbridge.JSBridgeModel;
import com.ss.union.game.sdk.common.webview.jsbridge.JsInvokeNativeListener;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserNoJsFragment extends BaseFragment {

    static final String TAG = "BrowserNoJsFragment";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_HIDE_TITLE_LAYOUT = "extra_hide_title_layout";
    /**
     * Prepended to a message's type to form the reply type; for example, GET_COMMON_PARAMS is
     * answered as __REPLY__GET_COMMON_PARAMS.
     */
    private static final String REPLY_PREFIX = "__REPLY__";

    private View containerView;
    private View titleContainer;
    private TextView titleView;
    private View backButton;
    private WebView webView;
    private View loadFailContainer;
    private View reloadButton;
    private ProgressBar progressBar;

    private String url;
    private String title;
    private boolean hideTitleLayout;
    /**
     * The reload button sets this, and only showLoadFailed clears it; while it is true,
     * onPageStarted leaves the failure panel alone.
     */
    boolean reloading = false;
    /**
     * This is true after a main-frame load error until a reload click or a later page start clears
     * it, and it keeps onPageFinished from showing the WebView.
     */
    boolean loadFailed = false;

    public static BrowserNoJsFragment newInstance(String url) {
        // When no flag is given, the title bar is hidden whenever the privacy manager reports the
        // new protection protocol, and shown otherwise.
        if (LGPrivacyPolicyManager.getIsNewPersonalProtectProtocol()) {
            return newInstance(url, null, true);
        } else {
            return newInstance(url, null, false);
        }
    }

    public static BrowserNoJsFragment newInstance(String url, String title, boolean hideTitleLayout) {
        Bundle bundle = new Bundle();
        BrowserNoJsFragment fragment = new BrowserNoJsFragment();
        bundle.putString(EXTRA_URL, url);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putBoolean(EXTRA_HIDE_TITLE_LAYOUT, hideTitleLayout);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void show(String url) {
        // Uses the same rule as newInstance(url): the protocol flag decides whether the title bar
        // is hidden.
        if (LGPrivacyPolicyManager.getIsNewPersonalProtectProtocol()) {
            show(url, null, true);
        } else {
            show(url, null, false);
        }
    }

    public static void show(String url, String title, boolean hideTitleLayout) {
        // Wraps a new instance in OperationBuilder and shows it as a cancelable dialog.
        new OperationBuilder(newInstance(url, title, hideTitleLayout)).cancelable(true).show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops loading and removes child views before destroy, then detaches the WebView from its
        // parent. Any Throwable, including one from a null webView, is swallowed.
        try {
            webView.stopLoading();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // The result is true only with a non-empty URL; a null bundle, a missing URL or an empty
        // one give false.
        if (bundle != null) {
            url = bundle.getString(EXTRA_URL);
            title = bundle.getString(EXTRA_TITLE);
            hideTitleLayout = bundle.getBoolean(EXTRA_HIDE_TITLE_LAYOUT, false);
            if (!TextUtils.isEmpty(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        containerView = findViewById("lg_browser_container");
        fitStatusBar(containerView);
        titleContainer = findViewById("lg_browser_title_container");
        titleView = (TextView) findViewById("lg_browser_title");
        backButton = findViewById("lg_browser_back");
        webView = (WebView) findViewById("lg_browser_web_view");
        loadFailContainer = findViewById("lg_browser_loading_fail_container");
        reloadButton = findViewById("lg_browser_loading_fail_reload");
        progressBar = (ProgressBar) findViewById("lg_browser_progress_bar");

        // Applies the back-button margin for the orientation the fragment starts in.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            screenChange2Portrait();
        } else {//横屏
            screenChange2Landscape();
        }
    }

    @Override
    protected void initData() {
        // A null or empty title shows as blank, and onReceivedTitle may fill it in later.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        if (hideTitleLayout) {
            titleContainer.setVisibility(View.GONE);
            // Hiding the title also hides the progress bar; showReloading can make the bar visible
            // again.
            progressBar.setVisibility(View.GONE);
        }
        // This only configures the WebView; loadData loads the URL and relies on the clients and
        // the bridge already being installed here.
        configWebView();

    }

    @Override
    protected void initListener() {
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing loadFailed lets onPageFinished show the page again, and setting
                // reloading stops onPageStarted from resetting the panel mid-reload.
                reloading = true;
                loadFailed = false;
                webView.reload();
                showReloading();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back in page history while there is any, and closes the fragment through
                // back() only on the first page; errors are ignored.
                try {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        back();
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Loads only a non-empty URL, and expects configWebView to have run already from initData.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void configWebView() {
        // SSWebSettings supplies the base settings with hardware acceleration on, and the calls
        // below adjust them.
        SSWebSettings.with(getActivity())
                .enableHardwareAcceleration(true)
                .apply(webView);
        WebSettings settings = webView.getSettings();
        try {
            // Enabling JavaScript sits in a try, so a failure here does not stop the rest of the
            // setup.
            settings.setJavaScriptEnabled(true);
        } catch (Throwable ignored) {
        }
        // Remote debugging follows the debug config, and because this call is static it affects
        // every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(ConfigManager.AppConfig.isDebug());
        // From API 21 on, an HTTPS page may not load any HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Appends a fixed suffix to the default user agent, which pages can read from
        // navigator.userAgent.
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + ";/android_ohayoo_sdk");
        webView.setWebViewClient(new BrowserNoJsWebViewClient());
        webView.setWebChromeClient(new BrowserNoJsWebChromeClient());
        initJsBridge(webView);
    }

    /**
     * These are the only message types the bridge acts on; every other type is ignored.
     */
    private final static String CLOSE_WEBVIEW_TYPE = "CLOSE_WEBVIEW";
    private final static String GET_COMMON_PARAMS_TYPE = "GET_COMMON_PARAMS";

    private void initJsBridge(WebView webView) {
        // The listener captures this bridge instance, so each reply goes out through the same
        // bridge that received the message.
        final LGJsBridge lgJsBridge = new LGJsBridge();
        lgJsBridge.registerJsHandler(webView, new JsInvokeNativeListener() {
            @Override
            public void onJsMessage(JSBridgeModel jsBridgeModel) {
                String type = jsBridgeModel.type;
                if (CLOSE_WEBVIEW_TYPE.equals(type)) {
                    // Closes the fragment outright instead of going back in WebView history.
                    back();
                } else if (GET_COMMON_PARAMS_TYPE.equals(type)) {
                    replyCommonParams(lgJsBridge, jsBridgeModel);
                }
            }
        });
    }

    private void replyCommonParams(LGJsBridge lgJsBridge, JSBridgeModel jsBridgeModel) {
        // Common parameters need no extra fields, so the extra-params map is null.
        replyWithParams(lgJsBridge, jsBridgeModel, null);
    }

    private void replyWithParams(LGJsBridge lgJsBridge, JSBridgeModel jsBridgeModel, Map<String, Object> params) {
        // The incoming model is reused as the reply: its payload is replaced with a fresh object
        // and its type gets the reply prefix, so anything the page sent in the payload is dropped.
        jsBridgeModel.payload = new JSONObject();
        try {
            jsBridgeModel.type = REPLY_PREFIX + jsBridgeModel.type;
            // A device login reports only user_type DEVICE. An account login reports ACCOUNT and
            // adds open_id and token only when the page shown now is on the entry URL's origin, so
            // pages reached on other origins never receive them.
            if (ConfigManager.LoginConfig.isNoUserLogin()) {
                jsBridgeModel.payload.putOpt("user_type", "DEVICE");
            } else {
                jsBridgeModel.payload.putOpt("user_type", "ACCOUNT");
                if (isCurrentPageOnEntryOrigin()) {
                    jsBridgeModel.payload.putOpt("open_id", LGAccountDataUtil.getCurrentUserOpenId());
                    jsBridgeModel.payload.putOpt("token", LGAccountDataUtil.getLoginToken());
                }
            }
            // putOpt skips null values, so a missing login type, open id or token is left out
            // rather than sent as null.
            jsBridgeModel.payload.putOpt("login_type", LGAccountDataUtil.getLoginType());
            jsBridgeModel.payload.putOpt("package", DeviceUtils.getAppPackageName());
            // The extra params go in after the fixed fields and the common URL params go in last,
            // so on a shared key the value written later overwrites the earlier one.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsBridgeModel.payload.putOpt(entry.getKey(), entry.getValue());
                }
            }
            Map<String, String> commonUrlParams = CoreNetClient.commonUrlParams();
            for (Map.Entry<String, String> entry : commonUrlParams.entrySet()) {
                jsBridgeModel.payload.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // A JSONException keeps whatever fields were already set, and the reply is still
            // injected below.
            e.printStackTrace();
        }
        // The injection sits outside the try, so the page gets a reply whether or not the payload
        // is complete.
        lgJsBridge.injectJsByModel(webView, jsBridgeModel);
    }

    private boolean isCurrentPageOnEntryOrigin() {
        // Compares scheme and host case-insensitively and port exactly. Uri.getPort gives -1 when
        // no port is written, so an entry URL with no port and a page URL with explicit port 443
        // compare as -1 vs 443 and count as different origins.
        try {
            String current = webView != null ? webView.getUrl() : null;
            // No current page, no entry URL, a null entry scheme or host, or any exception all
            // give false, which withholds the login details.
            if (TextUtils.isEmpty(current) || TextUtils.isEmpty(url)) {
                return false;
            }
            Uri entry = Uri.parse(url);
            Uri page = Uri.parse(current);
            return entry.getScheme() != null && entry.getScheme().equalsIgnoreCase(page.getScheme())
                    && entry.getHost() != null && entry.getHost().equalsIgnoreCase(page.getHost())
                    && entry.getPort() == page.getPort();
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The result is true when the press went back in page history and false when no history is
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    class BrowserNoJsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs that do not start with http (and so not with https either) are consumed and
            // never loaded; http and https URLs load in place.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This is the legacy callback: on API 23 and up the request-based overload below
            // handles errors, so this one acts only on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showLoadFailed();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the failure panel; a failed subresource leaves the
            // page visible.
            if (request.isForMainFrame()) {
                showLoadFailed();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request instead of proceeding.
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This also fires after a failed load, so the check keeps the failure panel up instead
            // of showing a blank WebView.
            if (!loadFailed) {
                loadFailContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // During a reload, reloading is true, so the panel stays until onPageFinished hides
            // it.
            if (loadFailContainer.getVisibility() == View.VISIBLE && !reloading) {
                loadFailContainer.setVisibility(View.GONE);
                // another page (e.g. back in history) loads: onPageFinished shows the WebView again
                loadFailed = false;
            }
        }
    }

    class BrowserNoJsWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100, and updateProgress hides the bar at 100.
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Any non-null page title replaces the title that was passed in the arguments.
            if (titleView != null && title != null) {
                titleView.setText(title);
            }
        }
    }

    private void showReloading() {
        // Shows the bar again even when hideTitleLayout hid it in initData.
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showLoadFailed() {
        // Resetting reloading here means a failed reload leaves both flags the same as after a
        // first failure.
        webView.setVisibility(View.GONE);
        loadFailContainer.setVisibility(View.VISIBLE);
        reloading = false;
        loadFailed = true;
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // Once hidden at 100, the bar comes back only through showReloading.
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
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
    protected void screenChange2Landscape() {
        super.screenChange2Landscape();
        // In landscape the left margin equals the status bar height; the cast requires the
        // button's parent in lg_browser to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        layoutParams.leftMargin = StatusBarUtils.getStatusBarHeight();
        backButton.setLayoutParams(layoutParams);
    }

    @Override
    protected void screenChange2Portrait() {
        super.screenChange2Portrait();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Portrait uses a fixed 12dp left margin, converted to pixels.
        layoutParams.leftMargin = UIUtils.dip2Px(12.0F);
        backButton.setLayoutParams(layoutParams);
    }

    @Override
    protected String getLayoutId() {
        return "lg_browser";
    }

}

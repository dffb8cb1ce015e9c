/*
 * Wires a WebView's JavaScript bridge in two steps. The builder collects a fragment or activity
 * and a list of handlers, and build wraps the host in a BrowserHost. createJSInterface then
 * attaches each handler to that host, constructs a JSInterface and registers it on the WebView as
 * "game_js_obj". The returned JSInterface is the object that activity results are later passed to.
 */
package com.ss.union.game.sdk.core.browser;

import android.app.Activity;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * JS接口注册实现类
 */
public class JSInterfaceBinder {

    private WebView webView;
    private BrowserHost jsView;
    private List<JSHandler> jsHandlers;

    private JSInterfaceBinder(WebView webView, BrowserHost jsView, List<JSHandler> jsHandlers) {
        this.webView = webView;
        this.jsView = jsView;
        this.jsHandlers = jsHandlers;
    }

    /**
     * Returns null without attaching any handler when the WebView is null, so callers must check;
     * handlers are attached before the JSInterface copies the list.
     */
    public JSInterface createJSInterface() {
        if (webView == null) {
            LogDevKitUtils.logBrowser("初始化JSInit失败，webView == null");
            return null;
        }
        for (JSHandler handler : jsHandlers) {
            handler.attach(jsView);
        }
        JSInterface jsInterface = new JSInterface(jsView, jsHandlers);
        // Pages call the bridge as game_js_obj.<method>, and only methods marked
        // @JavascriptInterface are reachable.
        webView.addJavascriptInterface(jsInterface, "game_js_obj");
        return jsInterface;
    }

    public static class JSInterfaceBinderBuilder {

        private WebView webView;
        private BaseFragment fragment;
        private Activity activity;
        /**
         * Passed to the binder by reference, not copied, so handlers added after build still
         * appear until createJSInterface copies them.
         */
        private List<JSHandler> handlers = new ArrayList<>();

        public JSInterfaceBinderBuilder(WebView webView) {
            this.webView = webView;
            initialize();
        }

        public JSInterfaceBinderBuilder withFragment(BaseFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public JSInterfaceBinderBuilder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public JSInterfaceBinderBuilder withDefaultHandler() {
            handlers.add(DefaultJSHandler.create());
            return this;
        }

        public JSInterfaceBinderBuilder addHandler(JSHandler handler) {
            // Null handlers are dropped.
            if (handler != null) {
                handlers.add(handler);
            }
            return this;
        }


        public JSInterfaceBinder build() {
            // At least one of fragment or activity is required; when both are set, the activity
            // host wins because its branch runs last.
            if (fragment == null && activity == null) {
                throw new RuntimeException("JSInit失败,必须要有view");
            }
            BrowserHost jsView = null;
            if (fragment != null) {
                jsView = BrowserHostFactory.create(fragment);
            }
            if (activity != null) {
                jsView = BrowserHostFactory.create(activity);
            }
            return new JSInterfaceBinder(webView, jsView, handlers);
        }

        private void initialize() {

        }
    }

}

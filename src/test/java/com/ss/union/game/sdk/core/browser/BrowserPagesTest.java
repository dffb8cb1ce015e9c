/*
 * Tests two browser pages shown in MainDialog. BrowserNoJsFragment exchanges JSON messages with
 * the page through an LGJsBridge receiver named lg_js_bridge, and replies by evaluating script.
 * BrowserFragment exposes JSInterface as game_js_obj for user info, deeplinks and closing. setUp
 * sets up the network client with an aid, saves a guest user whose open id and token the pages
 * hand out, and builds the activity. A further test drives the web view client by hand to switch
 * between the fail panel and the page.
 */
package com.ss.union.game.sdk.core.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.TestEnv;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrowserPagesTest extends Pages {
    private static final String URL = "https://pages.game-sdk.example/help";

    @Before
    public void setUp() throws Exception {
        CoreNetClient.init(TestEnv.start(), "1234");
        CoreNetClient.commonParam("aid", "1234");
        // The user JSON holds the open id, token and login type that both pages are expected to
        // expose.
        LGAccountDataUtil.saveLoginUser(User.fromJson(new JSONObject()
                .put("open_id", "o-42").put("token", "t-42").put("login_type", "GUEST")));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private WebView webView() {
        // The web view is looked up in the dialog of the MainDialog currently shown, so it only
        // exists after a page has been opened.
        return dialog().getDialog().findViewById(ResourceUtils.getIdByName("lg_browser_web_view"));
    }

    @Test
    public void noJsPageAnswersCommonParamsAndClosesOnMessage() throws Exception {
        BrowserNoJsFragment.show(URL);
        WebView webView = webView();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        LGJsBridge.Receiver bridge = (LGJsBridge.Receiver) shadowOf(webView).getJavascriptInterface("lg_js_bridge");

        // Asking for the common parameters triggers a reply that is sent back by evaluating script
        // once the looper has idled.
        bridge.postMessage("{\"type\":\"GET_COMMON_PARAMS\"}");
        idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The JSON is cut out between the first "(" and the final ", '*')". For example, a script
        // of f({"type":"x"}, '*') leaves {"type":"x"}.
        JSONObject reply = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(", '*')")));
        assertEquals("__REPLY__GET_COMMON_PARAMS", reply.getString("type"));
        JSONObject payload = reply.getJSONObject("payload");
        // The payload merges user fields, the app package and the aid common parameter set in
        // setUp.
        assertEquals("ACCOUNT", payload.getString("user_type"));
        assertEquals("o-42", payload.getString("open_id"));
        assertEquals("t-42", payload.getString("token"));
        assertEquals("GUEST", payload.getString("login_type"));
        assertEquals(activity.getPackageName(), payload.getString("package"));
        assertEquals("1234", payload.getString("aid"));

        // The close message must dismiss the dialog right away; no idle is needed before the
        // check.
        bridge.postMessage("{\"type\":\"CLOSE_WEBVIEW\"}");
        assertNull(dialog());
    }

    @Test
    public void jsPageGivesTheLoggedInUserAndCloses() throws Exception {
        BrowserFragment.show(URL, "Help", false);
        WebView webView = webView();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        JSInterface js = (JSInterface) shadowOf(webView).getJavascriptInterface("game_js_obj");
        // getAppInfo returns a JSON string holding the saved user's open id and token and the
        // account type.
        JSONObject info = new JSONObject(js.getAppInfo());
        assertEquals("o-42", info.getString("open_id"));
        assertEquals("t-42", info.getString("token"));
        assertEquals("ACCOUNT", info.getString("account_type"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // a deeplink for a result opens only the schemes a plain deeplink opens
        js.startDeeplinkForResult("https://pages.game-sdk.example/other");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        js.startDeeplinkForResult("vgame://game/detail");
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getDataString().startsWith("vgame://"));

        // closePage must also dismiss the dialog synchronously.
        js.closePage();
        assertNull(dialog());
    }

    @Test
    public void pageLoadedAfterAFailedOneShows() {
        BrowserFragment.show(URL);
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The error is delivered directly to the client with a hand-built main-frame request and a
        // host lookup failure, as a failed load would report it.
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(URL); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        });
        View failPanel = dialog().getDialog().findViewById(ResourceUtils.getIdByName("lg_browser_loading_fail_container"));
        // After the error, the fail panel is shown and the web view is hidden.
        assertEquals(View.VISIBLE, failPanel.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // back in history: the previous page loads
        client.onPageStarted(webView, "https://pages.game-sdk.example/", null);
        client.onPageFinished(webView, "https://pages.game-sdk.example/");
        // A start followed by a finish of a new load must swap them back: the panel is hidden and
        // the web view is shown.
        assertEquals(View.GONE, failPanel.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}

/*
 * Checks that, once the server turns on the new personal protection protocol, opening the privacy
 * protocol shows a web view page that loads the server's privacy URL. The page's "lg_js_bridge"
 * interface must set and report the personalized-ads status and close the page. The test uses the
 * startWithServer, waitFor and dialog helpers inherited from Pages. resetServer puts both
 * PrivacyConfig flags back after each test.
 */
package com.ss.union.game.sdk.core.personalProtection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.init.steps.PrivacyPolicyInit;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import gameserver.PrivacyConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalProtectionFragmentTest extends Pages {
    @After
    public void resetServer() {
        PrivacyConfig.setNewPersonalProtectProtocol(false);
        PrivacyConfig.setUsePrivacyPopup(true);
    }

    @Test
    public void privacyLinkOpensThePageThatSetsPersonalizedAds() throws Exception {
        startWithServer();
        // The server flags are set after the server starts and before the step runs; with the
        // popup off, the step does not stop at a dialog.
        PrivacyConfig.setNewPersonalProtectProtocol(true);
        PrivacyConfig.setUsePrivacyPopup(false);
        new FlowList().then(new PrivacyPolicyInit()).start();
        // Polls until the manager reports the new protocol, that is, until the step has applied
        // the server's answer.
        waitFor(LGPrivacyPolicyManager::getIsNewPersonalProtectProtocol);
        LGPrivacyPolicyManager.openPrivacyProtocol(null);

        WebView webView = dialog().getDialog().findViewById(ResourceUtils.getIdByName("lg_personal_protection_web_view"));
        assertTrue(LGPrivacyPolicyManager.getServerPrivacyProtocolUrl().contains("/protocol/privacy?package="));
        assertEquals(LGPrivacyPolicyManager.getServerPrivacyProtocolUrl(), shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The bridge object the page reaches under the name "lg_js_bridge"; messages are JSON
        // objects with a type and an optional payload.
        LGJsBridge.Receiver bridge = (LGJsBridge.Receiver) shadowOf(webView).getJavascriptInterface("lg_js_bridge");

        bridge.postMessage("{\"type\":\"SET_PERSONALIZED_STATUS\",\"payload\":{\"open\":false}}");
        // "open":false shows up in the ad service as status "0", and "open":true as "1" further
        // down.
        assertEquals("0", LGAdManager.getMediationAdService().personalizedAdsStatus());
        bridge.postMessage("{\"type\":\"GET_PERSONALIZED_STATUS\"}");
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply comes back as evaluated script; the JSON argument is cut out between the first
        // '(' and the last ", '*')", so for f({"type":"x"}, '*') the cut is {"type":"x"}.
        JSONObject reply = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(", '*')")));
        // The reply type is the request type with the prefix "__REPLY__".
        assertEquals("__REPLY__GET_PERSONALIZED_STATUS", reply.getString("type"));
        assertFalse(reply.getJSONObject("payload").getBoolean("open"));

        bridge.postMessage("{\"type\":\"SET_PERSONALIZED_STATUS\",\"payload\":{\"open\":true}}");
        assertEquals("1", LGAdManager.getMediationAdService().personalizedAdsStatus());

        // CLOSE_WEBVIEW must dismiss the dialog.
        bridge.postMessage("{\"type\":\"CLOSE_WEBVIEW\"}");
        assertNull(dialog());
    }
}

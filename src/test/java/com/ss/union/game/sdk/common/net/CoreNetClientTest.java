/*
 * Sends POST requests through CoreNetClient to a local GameServer under Robolectric and checks
 * what reaches the success and error callbacks. Each test starts the server, points the client at
 * it through the lg.sdk.server system property, and uses send(), which stores the callback's
 * response and polls the main looper until one arrives. The cases cover a JSON reply, a server
 * error reply, an unreachable server and the common parameters added to every request.
 */
package com.ss.union.game.sdk.common.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreNetClientTest {
    private final GameServer server = new GameServer();
    /**
     * Written by whichever callback fires; send() polls until it is non-null.
     */
    private CoreNetResponse<JSONObject, ACoreRequestPost> result;
    /**
     * Set only by onNetSuccess, so false after send() means the error callback ran.
     */
    private boolean success;

    @Before
    public void setUp() throws Exception {
        GlobalApplicationUtils.init(RuntimeEnvironment.getApplication());
        CoreNetClient.init(RuntimeEnvironment.getApplication(), "1234");
        // server.start() returns the address that the system property hands to the client;
        // tearDown clears the property so no later test reaches a stopped server.
        System.setProperty("lg.sdk.server", server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("lg.sdk.server");
    }

    private void send(ACoreRequestPost request) throws InterruptedException {
        request.api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetSuccess(ACoreRequestPost r, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                success = true;
                result = response;
            }

            @Override
            public void onNetError(ACoreRequestPost r, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                result = response;
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // callbacks posted there can run; a null result afterwards fails the test.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(result);
    }

    private ACoreRequestPost privacyConfig() {
        // The privacy-config request with its package parameter; the reply echoes the package into
        // its protocol link.
        return CoreNetClient.post(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG).param("package", "com.example.game");
    }

    @Test
    public void jsonReplyReachesOnNetSuccess() throws Exception {
        // An int parameter can be chained alongside strings; the reply's server_timestamp is
        // copied into serverTimestampS.
        send(privacyConfig().param("version_code", 7));
        assertTrue(success);
        JSONObject data = result.data.getJSONObject("data");
        assertTrue(data.has("use_privacy_popup"));
        assertTrue(data.getString("privacy_protocol").contains("package=com.example.game"));
        assertEquals(result.data.getLong("server_timestamp"), result.serverTimestampS);
    }

    @Test
    public void errorReplyReachesOnNetErrorWithServerError() throws Exception {
        // Without the package parameter the server answers with error 40001 and its message, which
        // land in serverErrorCode and serverErrorMsg along with a non-empty logid.
        send(CoreNetClient.post(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG));
        assertTrue(!success);
        assertEquals(40001, result.serverErrorCode);
        assertEquals("package is required", result.serverErrorMsg);
        assertTrue(result.logid.length() > 0);
    }

    @Test
    public void unreachableServerReachesOnNetError() throws Exception {
        // Stopping the server before sending makes the request fail to connect, which shows up as
        // a non-null error on the error callback.
        server.stop();
        send(privacyConfig());
        assertTrue(!success);
        assertNotNull(result.error);
    }

    @Test
    public void commonParamsGoWithTheRequest() throws Exception {
        // A common parameter set once goes out with later requests: the vid 5566 shows up as
        // app_id=5566 in the reply's user protocol link.
        CoreNetClient.commonParam("lg_sdk_platform_vid", "5566");
        send(privacyConfig());
        assertTrue(result.data.getJSONObject("data").getString("user_protocol").contains("app_id=5566"));
    }
}

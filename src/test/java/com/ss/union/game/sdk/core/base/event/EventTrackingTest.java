/*
 * Tests event tracking. PageStater stores an event in EventStore with header fields from
 * EventJSONHeaders. Once EventReporter is set up, the stored batch is sent through AppLog and
 * removed from the store. The InitDone shadow makes LGSDKCore report a finished init, and the
 * instrumentedPackages setting lets Robolectric replace that class's method. setUp resets the
 * process-wide header so no device is registered, and hands PageStater an executor that runs each
 * task at once. Other tests check that the header needs both ids and that OpenUdid is stable.
 */
package com.ss.union.game.sdk.core.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.report.EventReporter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The SDK's init is taken as done (the init flow is not part of these tests).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventTrackingTest.InitDone.class, instrumentedPackages = "com.ss.union.game.sdk.core.LGSDKCore")
public class EventTrackingTest {

    @Implements(LGSDKCore.class)
    public static class InitDone {
        /**
         * Only isSdkInitSuccess is replaced, and it always returns true; the other members of
         * LGSDKCore keep their own code.
         */
        @Implementation
        protected static boolean isSdkInitSuccess() {
            return true;
        }
    }

    private Application app;
    private final EventJSONHeaders headers = EventJSONHeaders.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApplicationUtils.init(app);
        // Running each command on the calling thread makes onEvent store the event before the test
        // queries the store.
        PageStater.init(app, new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // the header is a process-wide singleton: no device registered yet
        headers.updateDid(null);
        headers.updateIid(null);
        headers.init();
    }

    @Test
    public void eventIsStoredWithHeaderAndSentInABatchOnceTheDeviceIsRegistered() throws Exception {
        // The header value is set before the event is fired so the stored ext JSON carries it,
        // together with the tag and package.
        headers.update("lg_sdk_platform_vid", "7");
        PageStater.V1.onEvent("device_authority", "click_allow");

        EventBatch stored = EventStore.getInstance().queryEvents(10, 0);
        assertEquals(1, stored.size());
        EventRecord record = stored.getEvents().get(0);
        assertEquals("device_authority", record.getName());
        JSONObject ext = new JSONObject(record.getExtJson());
        assertEquals("click_allow", ext.getString("tag"));
        assertEquals("7", ext.getString("lg_sdk_platform_vid"));
        assertEquals(app.getPackageName(), ext.getString("package"));

        // Initialising the reporter registers the device. Idling the main looper then lets the
        // batch be sent, so the last sent event holds the tag and AppLog's device id as bd_did,
        // and the store count drops to 0.
        EventReporter.init(app, "1", "1", 2441, "", "test", new HashMap<String, String>());
        shadowOf(Looper.getMainLooper()).idle();

        List<JSONObject> sent = AppLog.getEvents();
        JSONObject event = sent.get(sent.size() - 1);
        assertEquals("device_authority", event.getString("event"));
        JSONObject params = event.getJSONObject("params");
        assertEquals("click_allow", params.getString("tag"));
        assertEquals(AppLog.getDid(), params.getString("bd_did"));
        assertEquals(0, EventStore.getInstance().getEventCount());
    }

    @Test
    public void headerInitSucceedsOnlyOnceDidAndIidAreSet() {
        // Init fails with neither id set, still fails with only the did, and succeeds once the iid
        // is also set.
        assertFalse(headers.init());
        headers.updateDid("100");
        assertFalse(headers.init());
        headers.updateIid("200");
        assertTrue(headers.init());
        assertTrue(headers.isInitSuccess());
    }

    @Test
    public void openUdidStaysTheSameAcrossCalls() {
        // The id must be at least 13 characters long, and a second call for the same app must
        // return the same value.
        String id = OpenUdid.getOpenUdid(app);
        assertTrue(id.length() >= 13);
        assertEquals(id, OpenUdid.getOpenUdid(app));
    }
}

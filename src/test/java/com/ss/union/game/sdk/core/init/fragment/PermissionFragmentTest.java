/*
 * Tests PermissionFragment.requestPermission for phone state and fine location. If both are
 * already granted, the callback gets them at once and no page opens. Otherwise each one is asked
 * in turn with its tip shown. A permission that stays refused leads to a page offering the
 * settings screen, and a request repeated soon after is not shown again. The tests answer each
 * system request by calling onRequestPermissionsResult on the reminder fragment themselves,
 * granting permissions on the shadow application in between. request, dialog and view are local
 * helpers that read the callback lists and the page.
 */
package com.ss.union.game.sdk.core.init.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.TestEnv;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.permission.PermissionReminderManager;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    private Application app;
    private Activity activity;
    private List<String> granted;
    private List<String> denied;

    @Before
    public void setUp() {
        app = TestEnv.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void request() {
        // Only granted is reset, so a request that has not reached the callback leaves it null.
        // denied keeps its value from the last callback.
        granted = null;
        PermissionFragment.requestPermission(false, new String[]{PHONE, LOCATION}, new LGRequestPermissionCallback() {
            @Override
            public void onRequestPermissionResult(List<String> successList, List<String> failList) {
                granted = successList;
                denied = failList;
            }
        });
        // One second of looper time is enough for the tests' pages or callbacks to appear before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MainDialog dialog() {
        // Returns the first MainDialog among the activity's fragments, or null when none is shown.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof MainDialog) {
                return (MainDialog) fragment;
            }
        }
        return null;
    }

    private TextView view(String id) {
        return (TextView) dialog().getDialog().findViewById(ResourceUtils.getIdByName(id));
    }

    @Test
    public void grantedPermissionsPassWithoutPage() {
        shadowOf(app).grantPermissions(PHONE, LOCATION);
        request();
        assertEquals(Arrays.asList(PHONE, LOCATION), granted);
        assertEquals(Collections.emptyList(), denied);
        assertNull(dialog());
    }

    private void answer(String tip) {
        // The tip view must show the given string resource before the answer is delivered.
        TextView tipView = activity.findViewById(ResourceUtils.getIdByName("lg_permission_remind_tips"));
        assertEquals(ResourceUtils.getString(tip), tipView.getText().toString());
        Fragment asking = activity.getFragmentManager().findFragmentByTag(PermissionReminderManager.REQUEST_FRAGMENT_TAG);
        // The request code is 0 and both arrays are null, so the outcome the test expects comes
        // from the permissions granted on the shadow application.
        asking.onRequestPermissionsResult(0, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void deniedPermissionsAreAskedWithTipsAndReachCallback() {
        request();
        // The callback has not been reached yet, because the first system request is still waiting
        // for its answer.
        assertNull(granted);
        // the system asks for each permission with its tip up: phone refused, location allowed
        answer("lg_permission_phone_state_tip");
        shadowOf(app).grantPermissions(LOCATION);
        answer("lg_permission_location_tip");
        assertNull(activity.findViewById(ResourceUtils.getIdByName("lg_permission_remind_tips")));

        // phone refused with "don't ask again": the page offers the settings page, the user declines
        assertEquals(ResourceUtils.getString("lg_request_permission_go_setting"), view("lg_request_permission_allow").getText().toString());
        // Declining the settings page ends the request: the callback gets location as granted and
        // phone as denied, and the dialog closes.
        view("lg_request_permission_deny").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(LOCATION), granted);
        assertEquals(Collections.singletonList(PHONE), denied);
        assertNull(dialog());

        // asked less than 48 hours ago: not asked again
        request();
        // The repeated request gives phone as denied again, with no dialog shown.
        assertEquals(Collections.singletonList(PHONE), denied);
        assertNull(dialog());
    }
}

/*
 * Tests the behaviour-check log. Reporter calls record events in the BehaviourCheckManager
 * singleton, which appear in a floating log window added to the activity's window manager and in
 * list and detail pages hosted by MainDialog. setUp clears the logs and builds a fresh activity
 * before each test, because the manager outlives a single test. The helpers locate the floating
 * log among the activity's windows, build rows from the floating and expandable lists, and find
 * the dialog hosting a given page. Together the tests cover text and colours, the error detail,
 * deletion, and the logs of a second and a destroyed activity.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.TestEnv;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckEvent;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCListFragment;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCLogDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BehaviourCheckTest extends Pages {
    private static final String MISSING_PARAM = "登录请求缺少必要参数";
    private static final String NO_USER = "登录请求失败：网络不可用，或服务器没有返回用户";

    private Application application;

    @Before
    public void setUp() {
        application = TestEnv.start();
        // ORing in FLAG_DEBUGGABLE marks the app as debuggable while keeping the other flags
        // already set in the application info.
        application.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        BehaviourCheckManager.getInstance().clearLogs();
        // This assigns the activity field the helpers read. Tests that replace the activity later
        // switch which window manager floatLog searches.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** the game's manifest leaves READ_PHONE_STATE out */
    private void declareNoPhonePermission() {
        // Overwriting requestedPermissions on the shadow package info leaves only these two
        // entries, so checkPermissions in the tests below records one warning.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .requestedPermissions = new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
    }

    /**
     * Every window is checked and the last match is kept, not the first. The result is null when
     * no window holds the log root, and the callers then fail on a null parent.
     */
    private View floatLog() {
        View log = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (find(view, "lg_bc_float_layout_root") != null) {
                log = view;
            }
        }
        return log;
    }

    private static <T extends View> T find(View parent, String id) {
        return parent.findViewById(ResourceUtils.getIdByName(id));
    }

    /**
     * The adapter is given a null convertView, so each call inflates a new row. The returned text
     * view reflects the data at the time of the call.
     */
    private TextView floatLine(int index) {
        ListView list = find(floatLog(), "lg_behaviour_check_float_list_view");
        return find(list.getAdapter().getView(index, null, list), "lg_bc_float_item_content");
    }

    /**
     * Returns the decor view of the first MainDialog whose first hosted fragment is of the given
     * type, or null if there is none.
     */
    private View page(Class<?> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof MainDialog && type.isInstance(((MainDialog) fragment).findAllFragments().get(0))) {
                return ((MainDialog) fragment).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    private View listRow(int group, boolean child) {
        ExpandableListView list = find(page(BCListFragment.class), "lg_bc_log_list_view");
        // With child set, the first child of the group is built; otherwise the group header is
        // built. Both are fresh views taken from the adapter.
        return child ? list.getExpandableListAdapter().getChildView(group, 0, true, null, list)
                : list.getExpandableListAdapter().getGroupView(group, true, null, list);
    }

    private void openList() throws ReflectiveOperationException {
        // past the list's 500 ms guard against a double tap
        Field lastShowTime = BCListFragment.class.getDeclaredField("lastShowTime");
        lastShowTime.setAccessible(true);
        // The field is static, so it is set with a null target. Zero makes the last show appear
        // long past, so the tap below is not swallowed.
        lastShowTime.set(null, 0L);
        find(floatLog(), "lg_behaviour_check_view_show_detail").performClick();
        idle();
    }

    @Test
    public void accountApiErrorShowsInFloatingLogAndListUnderItsModule() throws Exception {
        BehaviourCheck.start();
        idle();
        // Code 10002 is expected to map to the MISSING_PARAM text from the error catalogue.
        BehaviourCheckReporter.handleAccountApiError(10002, "phone is required");
        idle();

        // An error line in the floating log carries the "<!>" prefix and opaque red text,
        // 0xFFFF0000.
        assertEquals("<!>" + MISSING_PARAM, floatLine(0).getText().toString());
        assertEquals(0xFFFF0000, floatLine(0).getCurrentTextColor());
        openList();
        // Row 0 is the only entry. Its group header names the module, and its first child shows
        // the error label with the code in red.
        assertEquals("业务模块：账号", this.<TextView>find(listRow(0, false), "lg_bg_log_item_module").getText().toString());
        TextView label = find(listRow(0, true), "lg_bc_error_label");
        assertEquals("报错：接口检测 - 错误10002", label.getText().toString());
        assertEquals(0xFFFF0000, label.getCurrentTextColor());
    }

    @Test
    public void openingAnErrorShowsTheCataloguesReasonAndFix() throws Exception {
        BehaviourCheck.start();
        idle();
        BehaviourCheckReporter.handleAccountApiError(10002, "phone is required");
        idle();
        openList();
        // Tapping the error's child row opens the detail page, which is then read for the detail,
        // solution and document texts.
        listRow(0, true).performClick();
        idle();

        View detail = page(BCLogDetailFragment.class);
        assertEquals(MISSING_PARAM, this.<TextView>find(detail, "lg_bc_err_detail").getText().toString());
        assertEquals("登录前先完成 SDK 初始化，并检查游戏传入的登录参数是否完整。",
                this.<TextView>find(detail, "lg_bc_err_solution").getText().toString());
        assertEquals("https://docs.game-sdk.example/account/login-errors", this.<TextView>find(detail, "lg_bc_doc").getText().toString());
    }

    @Test
    public void deletingTheWarningRemovesThatEntryAndNoOther() throws Exception {
        BehaviourCheck.start();
        idle();
        // Three entries are logged in this order: the -1 error, the permission warning, then the
        // 10002 error. Group 1 is therefore the warning.
        BehaviourCheckReporter.handleAccountApiError(-1, "no user from the server");
        declareNoPhonePermission();
        BehaviourCheckReporter.checkPermissions();
        BehaviourCheckReporter.handleAccountApiError(10002, "phone is required");
        idle();
        openList();
        listRow(1, true).performClick();
        idle();
        find(page(BCLogDetailFragment.class), "lg_bc_delete_warning").performClick();
        idle();

        List<BehaviourCheckEvent> events = BehaviourCheckManager.getInstance().getEvents();
        assertEquals(2, events.size());
        assertEquals(NO_USER, events.get(0).detail.detail);
        assertEquals(MISSING_PARAM, events.get(1).detail.detail);
        assertEquals("<!>" + MISSING_PARAM, floatLine(1).getText().toString());
        assertEquals("2", this.<TextView>find(floatLog(), "lg_bc_error_count").getText().toString());
    }

    @Test
    public void countersOfAnotherActivitysLogCountWhatIsInTheLog() throws Exception {
        BehaviourCheck.start();
        idle();
        // The first activity's log window is kept so the test can check below that the new
        // activity gets a different one.
        View first = floatLog();
        BehaviourCheckReporter.handleAccountApiError(-1, "no user from the server");
        declareNoPhonePermission();
        BehaviourCheckReporter.checkPermissions();
        // The two entries are logged before the second activity exists. Its own log must still
        // show the count of 2 and draw the warning line in yellow, 0xFFFFFF00.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle();
        assertTrue(floatLog() != first);

        assertEquals("2", this.<TextView>find(floatLog(), "lg_bc_error_count").getText().toString());
        assertEquals(0xFFFFFF00, floatLine(1).getCurrentTextColor());
        openList();
        View warning = listRow(1, true);
        assertEquals("1/3", this.<TextView>find(warning, "lg_bc_warning_number").getText().toString());
        assertEquals(0xFFFFFF00, this.<TextView>find(warning, "lg_bc_error_label").getCurrentTextColor());

        // Clearing the manager must also reset the counter in the live floating log to 0.
        BehaviourCheckManager.getInstance().clearLogs();
        idle();
        assertEquals("0", this.<TextView>find(floatLog(), "lg_bc_error_count").getText().toString());
        assertTrue(BehaviourCheckManager.getInstance().getEvents().isEmpty());
    }

    @Test
    public void theLogOfAnActivityThatWentHearsNoMore() throws Exception {
        BehaviourCheck.start();
        idle();
        // The controller is kept so this activity can be paused, stopped and destroyed later. Its
        // counter view is captured before that happens.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
        idle();
        TextView count = find(floatLog(), "lg_bc_error_count");
        game.pause().stop().destroy();

        // An error reported after the activity is destroyed must not update the captured counter,
        // which stays at 0.
        BehaviourCheckReporter.handleAccountApiError(10002, "phone is required");
        idle();
        assertEquals("0", count.getText().toString());
    }
}

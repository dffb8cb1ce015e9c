/*
 * Exercises the SDK's automatic detection under Robolectric. Detection items are recorded on the
 * shared LGDetectionManager, a report is fetched through a callback, and the report page and
 * floating badge are then inspected. Every test acts on the same manager instance, so setUp must
 * run first to restore its results before any items are recorded. The report helper returns only
 * the first result of the report, and the first test's key assertion expects that entry to be the
 * privacy type.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewLauncher;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionState;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionType;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.DetectionFloatView;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AutomaticDetectionTest extends Pages {
    private static final String CALLED = "隐私弹窗调用，检测未通过";
    private static final String AGREED = "隐私弹窗回调成功，检测未通过";

    /**
     * One manager instance is taken when the test object is built; setUp, the helper and every
     * test read and change its state.
     */
    private final LGDetectionManager manager = LGDetectionManager.getDetectionApi();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        startWithServer();
        // every type back to its pending items, as a new start of the SDK has them
        Field results = LGDetectionManager.class.getDeclaredField("results");
        results.setAccessible(true);
        // The private constructor is opened by reflection to build a throwaway manager whose
        // results map holds the starting state. putAll then overwrites each key of that map in the
        // shared map; a key present only in the shared map would be left as it was.
        Constructor<LGDetectionManager> constructor = LGDetectionManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        ((Map<Object, Object>) results.get(manager)).putAll((Map<Object, Object>) results.get(constructor.newInstance()));
    }

    /**
     * The callback stores the report in a one-element array because the anonymous class can only
     * capture effectively final locals. onFail does nothing, so a failed report leaves the array
     * empty, and the wait depends on its condition alone.
     */
    private DetectionResult report() throws InterruptedException {
        final DetectionReport[] report = new DetectionReport[1];
        manager.generateDetectionReport(new DetectionCallback<DetectionReport>() {
            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onSuccess(DetectionReport result) {
                report[0] = result;
            }
        });
        waitFor(() -> report[0] != null);
        // If the wait ends without a report, report[0] is still null and this line throws instead
        // of returning a result.
        return report[0].results.get(0);
    }

    @Test
    public void itemsReportedPassedLeaveTheTypePassed() throws InterruptedException {
        // Both privacy items are marked PASS. The test expects describeItems to give an empty
        // string in that case, so it lists no passed items.
        manager.detection(DetectionType.PRIVACY, CALLED, DetectionState.PASS);
        manager.detection(DetectionType.PRIVACY, AGREED, DetectionState.PASS);
        DetectionResult privacy = report();
        assertEquals(DetectionType.PRIVACY.key, privacy.key);
        assertEquals(DetectionState.PASS, privacy.getState());
        assertEquals("", privacy.describeItems());
    }

    @Test
    public void reportPageShowsAPendingItemAsFailed() throws InterruptedException {
        // Only the CALLED item is passed, so AGREED stays pending. The page is expected to list
        // that pending item under the failed state, numbered with the prefix shown below.
        manager.detection(DetectionType.PRIVACY, CALLED, DetectionState.PASS);
        LGAutomaticDetectionDetailFragment.show();
        // The dialog and its list show up after further main-looper work, so the assertions wait
        // until the list is visible.
        waitFor(() -> dialog() != null && view("lg_automatic_detection_detail_list_view").getVisibility() == View.VISIBLE);

        ListView list = view("lg_automatic_detection_detail_list_view");
        // Passing null as the convertView makes the adapter build a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("未通过", ((TextView) row.findViewById(ResourceUtils.getIdByName("lg_automatic_detection_item_state"))).getText().toString());
        assertEquals("1、" + AGREED, ((TextView) row.findViewById(ResourceUtils.getIdByName("lg_automatic_detection_item_items"))).getText().toString());
        // The header must be the fixed title text followed by one or more digits.
        assertTrue(((TextView) view("lg_common_header_title")).getText().toString().matches("检测报告 ID：\\d+"));
    }

    @Test
    public void expandedBadgeOpensTheReportWhenTapped() throws InterruptedException {
        DetectionFloatView badge = FloatViewLauncher.show(activity, DetectionFloatView.class);
        idle();
        View root = badge.getRootView().findViewById(ResourceUtils.getIdByName("lg_automatic_detection_float_layout_root"));
        TextView label = badge.getRootView().findViewById(ResourceUtils.getIdByName("lg_detection_float_view_tv_right"));

        // The first tap only expands the badge: its label becomes visible and no dialog opens.
        root.performClick();
        assertEquals(View.VISIBLE, label.getVisibility());
        assertNull(dialog());

        // The main looper is advanced one second before the second tap, so any work the badge has
        // delayed after the first tap has run. Only then does the tap open a dialog whose first
        // fragment is the report page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.performClick();
        waitFor(() -> dialog() != null);
        assertNotNull(dialog());
        assertTrue(dialog().findAllFragments().get(0) instanceof LGAutomaticDetectionDetailFragment);
    }
}

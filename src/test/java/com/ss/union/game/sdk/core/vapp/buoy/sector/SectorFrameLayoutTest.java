/*
 * Checks that SectorFrameLayout fans every child except the main view out on an arc when toggled
 * and folds them back on the next toggle. Open items must be moved, visible and opaque, and folded
 * ones gone and transparent, while the main view does not move.
 */
package com.ss.union.game.sdk.core.vapp.buoy.sector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.ss.union.game.sdk.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SectorFrameLayoutTest {

    @Test
    public void toggleFansTheItemsOutAndBack() {
        Application app = TestEnv.start();
        SectorFrameLayout sector = new SectorFrameLayout(app);
        View main = new View(app);
        View first = new View(app);
        View second = new View(app);
        sector.addView(first);
        // The main view sits between the two items; first and second keep the order in which they
        // were added.
        sector.addView(main);
        sector.addView(second);
        sector.setMainView(main);
        sector.hideCollapseViews();
        assertEquals(View.GONE, first.getVisibility());

        sector.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 50 dp in pixels; a density of 2 gives 100.
        int radius = Math.round(50 * app.getResources().getDisplayMetrics().density);
        // facing right, the first item goes out at 1° and the second at 80°, both up and to the left
        assertEquals(-radius, first.getTranslationX(), 1);
        assertTrue(first.getTranslationY() < 0);
        // sin 80° is about 0.985, so at a radius of 50 the Y offset is about -49.2.
        assertEquals(-radius * Math.sin(Math.toRadians(80)), second.getTranslationY(), 1);
        assertEquals(1f, second.getAlpha(), 0.01);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(0f, main.getTranslationX(), 0);

        sector.toggle();
        // A second of looper time lets the folding animation end before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(0f, second.getAlpha(), 0.01);
    }
}

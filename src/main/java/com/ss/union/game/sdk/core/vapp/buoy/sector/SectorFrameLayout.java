/*
 * Holds a main button and companion child views that fan out along an arc and fold back, each with
 * its own animation. Every child other than the view given to setMainView is a collapse view. Its
 * index in child order sets its angle, and directionRight switches the angles of the first two
 * between two sets. expand and collapse move each view between a quarter of its offset and the
 * full offset while fading it. The expanded flag, set when the animations end, decides what toggle
 * does, and the optional callback hears each finished animation.
 */
package com.ss.union.game.sdk.core.vapp.buoy.sector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.ss.union.game.sdk.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SectorFrameLayout extends RelativeLayout {
    private View mainView;
    private static final int RIGHT_SECOND_ITEM_DEGREES = 80;
    private static final int LEFT_FIRST_ITEM_DEGREES = 181;
    private static final int LEFT_SECOND_ITEM_DEGREES = 104;
    private static final int RIGHT_FIRST_ITEM_DEGREES = 1;
    private boolean expanded = false;
    private boolean directionRight = true;

    public SectorFrameLayout(Context context) {
        super(context);
    }

    public SectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Collects children in child order, skipping mainView; if no main view was set, every child is
     * included. The position in this list decides each view's angle.
     */
    private List<View> getCollapseViews() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mainView) {
                list.add(getChildAt(i));
            }
        }
        return list;
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

    /**
     * Both directions use a fixed 50 dp radius. Because expanded only changes when animations end,
     * a second toggle during an animation repeats the same direction.
     */
    public void toggle() {
        if (expanded) {
            collapse(50);
        } else {
            expand(50);
        }
    }

    /**
     * Hides the companion views at once, with no animation and no callback, and resets the flag so
     * the next toggle expands.
     */
    public void hideCollapseViews() {
        expanded = false;
        List<View> collapseViews = getCollapseViews();
        setViewsVisibility(collapseViews, GONE);
    }

    private void setViewsVisibility(List<View> views, int visibility) {
        for (View child : views) {
            child.setVisibility(visibility);
        }
    }

    public void setDirectionRight(boolean directionRight) {
        this.directionRight = directionRight;
    }

    public void expand(int radiusDp) {

        List<View> collapseViews = getCollapseViews();
        setViewsVisibility(collapseViews, VISIBLE);
        for (int i = 0; i < collapseViews.size(); i++) {
            AnimatorSet expandAnimatorSet = new AnimatorSet();
            // The default angle for index i is (2i+1)·20 degrees; index 2 gets 100°, which moves
            // it about 8.7 dp right and 49.2 dp up at 50 dp. Only indexes 0 and 1 are overridden
            // below.
            double startAngle = Math.PI / 9 * (2 * i + 1);
            double cosLeft = -Math.cos(startAngle);
            double sinLeft = -Math.sin(startAngle);
            if (directionRight) {
                // With directionRight, index 0 sits at 1° and index 1 at 80°. At 50 dp, index 0
                // moves about 50 dp left and 0.9 dp up, and index 1 moves about 8.7 dp left and
                // 49.2 dp up.
                if (i == 0) {
                    double angle = Math.PI / 180;
                    cosLeft = -Math.cos(angle);
                    sinLeft = -Math.sin(angle);
                } else if (i == 1) {
                    double angle = 4 * Math.PI / 9;
                    cosLeft = -Math.cos(angle);
                    sinLeft = -Math.sin(angle);
                }
            } else {
                // Otherwise index 0 sits at 181° and index 1 at 104°. At 50 dp, index 0 moves
                // about 50 dp right and 0.9 dp down, and index 1 moves about 12.1 dp right and
                // 48.5 dp up.
                if (i == 0) {
                    double angle = 3.159045946109736; // 181 degrees
                    cosLeft = -Math.cos(angle);
                    sinLeft = -Math.sin(angle);
                } else if (i == 1) {
                    double angle = 1.8151424220741028; // 104 degrees
                    cosLeft = -Math.cos(angle);
                    sinLeft = -Math.sin(angle);
                }
            }

            // Cosine and sine are both negated, so angle 0 points left and positive angles point
            // up on screen, where negative translationY means up.
            final double dx = cosLeft * dpToPx(radiusDp);
            final double dy = sinLeft * dpToPx(radiusDp);
            // Each view starts at a quarter of its final offset, for example -12.5 dp toward -50
            // dp, so it slides out from near the main button while fading in.
            expandAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(collapseViews.get(i), "translationX", (float) (dx * 0.25), (float) dx),
                    ObjectAnimator.ofFloat(collapseViews.get(i), "translationY", (float) (dy * 0.25), (float) dy),
                    ObjectAnimator.ofFloat(collapseViews.get(i), "alpha", 0f, 1f).setDuration(300));
            expandAnimatorSet.setInterpolator(new DecelerateInterpolator());
            expandAnimatorSet.setDuration(300).setStartDelay(20);
            expandAnimatorSet.start();
            expandAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each collapse view has its own AnimatorSet, so this runs once per view, and
                    // onExpanded fires that many times for one expand.
                    expanded = true;
                    if (callback != null) {
                        callback.onExpanded();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * Runs the expand motion in reverse over 200 ms: from the full offset back to a quarter,
     * fading to transparent, with the default interpolator.
     */
    public void collapse(int radiusDp) {
        List<View> collapseViews = getCollapseViews();
        for (int i = 0; i < collapseViews.size(); i++) {
            AnimatorSet collapseAnimatorSet = new AnimatorSet();

            double startAngle = Math.PI / 9 * (2 * i + 1);
            double cosLeft = -Math.cos(startAngle);
            double sinLeft = -Math.sin(startAngle);
            if (directionRight) {
                if (i == 0) {
                    double angle = Math.PI / 180;
                    cosLeft = -Math.cos(angle);
                    sinLeft = -Math.sin(angle);
                } else if (i == 1) {
                    double angle = 4 * Math.PI / 9;
                    cosLeft = -Math.cos(angle);
                    sinLeft = -Math.sin(angle);
                }
            } else {
                if (i == 0) {
                    double angle = 3.159045946109736; // 181 degrees
                    cosLeft = -Math.cos(angle);
                    sinLeft = -Math.sin(angle);
                } else if (i == 1) {
                    double angle = 1.8151424220741028; // 104 degrees
                    cosLeft = -Math.cos(angle);
                    sinLeft = -Math.sin(angle);
                }
            }
            final double dx = cosLeft * dpToPx(radiusDp);
            final double dy = sinLeft * dpToPx(radiusDp);
            collapseAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(collapseViews.get(i), "translationX", (float) dx, (float) (dx * 0.25)),
                    ObjectAnimator.ofFloat(collapseViews.get(i), "translationY", (float) dy, (float) (dy * 0.25)),
                    ObjectAnimator.ofFloat(collapseViews.get(i), "alpha", 1f, 0f).setDuration(200));
            collapseAnimatorSet.setDuration(200);
            collapseAnimatorSet.start();
            collapseAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Every ending set hides all the collapse views, not just its own, then clears
                    // the flag; onCollapsed fires once per view.
                    setViewsVisibility(collapseViews, GONE);
                    expanded = false;
                    if (callback != null) {
                        callback.onCollapsed();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private SectorStateCallback callback;

    public void setCallback(SectorStateCallback callback) {
        this.callback = callback;
    }

    public interface SectorStateCallback {
        void onExpanded();

        void onCollapsed();
    }

    /**
     * Converts with UIUtils, so the same radius gives more pixels on denser screens.
     */
    private int dpToPx(int dp) {
        return UIUtils.dip2Px(dp);
    }
}

/*
 * Shows a draggable floating badge that docks to the left or right screen edge, either collapsed
 * or expanded with that side's text. Tapping a collapsed badge expands it, and tapping an expanded
 * one opens the detail fragment. An expanded badge collapses on its own after four seconds through
 * a main-thread handler message. onMove clamps the window to the orientation's insets and cancels
 * any pending collapse, onUp snaps the badge to the nearer edge, and an orientation change swaps
 * the stored screen sides and resets the badge.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.IFloatViewState;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.NotchUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;

public class DetectionFloatView extends BaseFloatView implements LGScreenOrientationFrameLayout.ScreenOrientationListener {
    private static final String TAG = "LGAutomaticDetectionFloatView";
    private static final int AUTO_HIDE_DELAY_MS = 4000;
    private static final int MSG_COLLAPSE = 99;
    /**
     * The shorter and longer screen sides, captured once in setContent; onOrientationChanged
     * rebuilds mScreenWidth and mScreenHeight from them without measuring again.
     */
    int screenShortSide;
    int screenLongSide;
    private TextView leftText;
    private TextView rightText;
    private boolean landscape;
    private LGScreenOrientationFrameLayout rootLayout;
    /**
     * Starts collapsed on the right, matching placeInitialPosition. Each dock method writes this
     * before touching the views, so the click handler and the collapse message always read the
     * current side.
     */
    private DockState dockState = DockState.RIGHT_NORMAL;
    private Margins landscapeMargins = new Margins();
    private Margins portraitMargins = new Margins();

    /**
     * Bound to the main looper so the delayed collapse runs on the UI thread; a collapse message
     * that arrives while the badge is already collapsed is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COLLAPSE) {
                switch (dockState) {
                    case LEFT_EXPEND:
                        collapseToLeft();
                        break;
                    case RIGHT_EXPEND:
                        collapseToRight();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void setContent() {
        int w = getScreenWidth(mAct);
        int h = getScreenHeight(mAct);
        screenShortSide = Math.min(w, h);
        screenLongSide = Math.max(w, h);
        View v = LayoutInflater.from(mAct).inflate(ResourceUtils.getLayoutIdByName("lg_automatic_detection_float_view"), mRoot, false);
        mRoot.addView(v);
        findViews();
    }

    @Override
    protected void initWindowLayoutParams() {
        super.initWindowLayoutParams();
        // Drops the fullscreen flag and lays the window out against the whole screen, so the
        // insets below count from the screen edges.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Landscape adds a 44 dp left inset only when a notch is reported; portrait has no side
        // insets and uses its own top and bottom values.
        landscapeMargins.leftMargin = NotchUtils.hasNotchScreen(mAct) ? UIUtils.dip2Px(44) : 0;
        landscapeMargins.topMargin = UIUtils.dip2Px(31);
        landscapeMargins.rightMargin = 0;
        landscapeMargins.bottomMargin = UIUtils.dip2Px(32);

        portraitMargins.leftMargin = 0;
        portraitMargins.topMargin = UIUtils.dip2Px(44);
        portraitMargins.rightMargin = 0;
        portraitMargins.bottomMargin = UIUtils.dip2Px(34);
        // Posted to run on a later pass of the main thread, after this setup has returned.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                placeInitialPosition();
            }
        });
    }

    private void placeInitialPosition() {
        // measure(0, 0) uses UNSPECIFIED specs, which yields the content's natural width. Example:
        // with mScreenHeight 1920, the top lands at 640 minus the pixel size of 77 dp, and x puts
        // the badge's right edge flush with the screen.
        mRoot.measure(0, 0);
        wlp.x = mScreenWidth - mRoot.getMeasuredWidth();
        wlp.y = mScreenHeight / 3 - UIUtils.dip2Px(44) - UIUtils.dip2Px(33);
        collapseToRight();
    }


    private void findViews() {
        rootLayout = findView("lg_automatic_detection_float_layout_root");
        leftText = findView("lg_detection_float_view_tv_left");
        rightText = findView("lg_detection_float_view_tv_right");
        rootLayout.setScreenOrientationListener(this);
        rootLayout.setOnClickListener(new AntiShakeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dockState) {
                    case LEFT_NORMAL:
                        expandLeft();
                        break;
                    case RIGHT_NORMAL:
                        expandRight();
                        break;
                    case LEFT_EXPEND:
                    case RIGHT_EXPEND:
                        openDetail();
                        break;
                }
            }
        }));
    }

    /**
     * resetCollapsed, which runs on every drag step, removes pending collapse messages.
     */
    private void scheduleCollapse() {
        handler.sendEmptyMessageDelayed(MSG_COLLAPSE, AUTO_HIDE_DELAY_MS);

    }

    @Override
    public void onMove(int absX, int absY, int relX, int relY) {
        // An expanded badge moves only vertically, while a collapsed one also follows horizontal
        // drags and, in landscape, is held at or right of the left inset. In both orientations y
        // stays between the top inset and the screen height minus the bottom inset and the badge
        // height.
        if (!isExpanded()) {//收起状态才左右移动
            wlp.x += relX;
        }
        wlp.y += relY;
        if (landscape) {
            if (!isExpanded()) {
                wlp.x = Math.max(landscapeMargins.leftMargin, wlp.x);
            }
            wlp.y = Math.max(landscapeMargins.topMargin, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - landscapeMargins.bottomMargin - rootLayout.getMeasuredHeight(), wlp.y);
        } else {
            wlp.y = Math.max(portraitMargins.topMargin, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - portraitMargins.bottomMargin - rootLayout.getMeasuredHeight(), wlp.y);
        }
        // Runs on each move, so a collapsed badge shows a plain round background with no text
        // while dragged, and any pending auto-collapse is cancelled until the next expand.
        resetCollapsed();
        updateView();
    }

    @Override
    public void onUp(int absX, int absY) {
        super.onUp(absX, absY);
        // 当position小于screenWidth/2时，view停靠左边，否则view停靠右边
        if (wlp.x > mScreenWidth / 2) {
            if (isExpanded()) {
                expandRight();
            } else {
                collapseToRight();
            }
        } else {
            if (isExpanded()) {
                expandLeft();
            } else {
                collapseToLeft();
            }
        }
    }

    private int getRestingX() {
        return landscape
                ? landscapeMargins.leftMargin
                : portraitMargins.leftMargin;
    }

    private void collapseToLeft() {
        dockState = DockState.LEFT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_left_normal_bg"));
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        animateX(getRestingX());
    }

    private void expandLeft() {
        dockState = DockState.LEFT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_left_extend_bg"));
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        animateX(getRestingX());
        scheduleCollapse();
    }

    private void collapseToRight() {
        dockState = DockState.RIGHT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_right_normal_bg"));
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        // Re-measures after hiding the text, so the right-edge x below uses the narrower collapsed
        // width.
        mRoot.measure(0, 0);
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
    }

    private void expandRight() {
        dockState = DockState.RIGHT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_right_extend_bg"));
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        mRoot.measure(0, 0);
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
        scheduleCollapse();
    }

    private void resetCollapsed() {
        if (!isExpanded()) {
            rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_circle_99000000"));
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        }
        handler.removeMessages(MSG_COLLAPSE);
    }

    private boolean isExpanded() {
        return dockState == DockState.LEFT_EXPEND
                || dockState == DockState.RIGHT_EXPEND;
    }

    @Override
    public void onOrientationChanged(Configuration c) {
        // Example: a screen stored as short side 1080 and long side 2340 becomes width 2340 and
        // height 1080 in landscape.
        landscape = c.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // 响应屏幕旋转事件，交换屏幕宽高并重新定位浮层
        if (landscape) {
            mScreenWidth = screenLongSide;
            mScreenHeight = screenShortSide;
        } else {
            mScreenWidth = screenShortSide;
            mScreenHeight = screenLongSide;
        }

        // Any dock or expansion is discarded, and the badge returns collapsed to the right edge, a
        // third of the way down the new height.
        placeInitialPosition();
    }

    private <T extends View> T findView(String key) {
        return mRoot.findViewById(ResourceUtils.getIdByName(key));
    }

    private void openDetail() {
        LGAutomaticDetectionDetailFragment.show();
    }

    @Override
    protected IFloatViewState createFloatViewStateManager() {
        return null;
    }


    /**
     * NORMAL is the collapsed form of each side, and EXPEND is the expanded form with that side's
     * text shown.
     */
    enum DockState {
        LEFT_NORMAL, LEFT_EXPEND, RIGHT_NORMAL, RIGHT_EXPEND
    }

    /**
     * Insets in pixels that bound where the badge may be placed or dragged.
     */
    static class Margins {
        int leftMargin;
        int topMargin;
        int rightMargin;
        int bottomMargin;
    }
}

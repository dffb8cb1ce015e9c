/*
 * Shows a draggable floating panel as an application window above one Activity, through that
 * Activity's WindowManager. A subclass supplies a state store and content, and calls attachIntent,
 * onCreateView and then onViewCreated. That last call adds the root view and registers a lifecycle
 * listener, so the panel shows, hides and tears down along with its Activity. Touches reach onDown
 * and onMove through TouchProxy. wlp is shared state: drags, the x animator and the side hide all
 * write its x and flags, and changes appear only once updateViewLayout pushes it.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BaseFloatView implements IFloatView, TouchProxy.OnTouchEventListener {
  public static final int SCREEN_MARGIN_TOP_BOTTOM_DP = 8;
  public static final int SCREEN_MARGIN_LEFT_RIGHT_DP = 8;
  private static final int DEFAULT_MOVE_ANIMATION_TIME = 100;
  private static final int DEFAULT_HIDE_DELAY_TIME = 2000;
  protected Activity mAct;
  protected NoScrollFrameLayout mRoot;
  protected IFloatViewState mFloatViewState;
  protected Handler mUiHandler;
  /**
   * Window position and flags. Because gravity is LEFT|TOP, x and y are pixel offsets from the
   * screen's top-left corner.
   */
  protected WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
  protected TouchProxy mTouchProxy;
  protected int mScreenWidth;
  protected int mScreenHeight;
  protected FloatIntent mFloatIntent;
  /**
   * At most one x animation is tracked at a time. animateX cancels the previous one before it
   * starts a new one.
   */
  private Animator currentAnimator;
  private Interpolator interpolator = new DecelerateInterpolator();
  private boolean slideEnabled = true;
  private WindowManager windowManager;
  /**
   * Tells onDestroyed whether a WindowManager removal is needed.
   */
  private boolean viewAttached = false;
  private boolean destroyed;
  private boolean registerLifecycle = true;

  public BaseFloatView() {
    // Uses the main looper, so the delayed hide runs on the UI thread. Clearing with null drops
    // every runnable posted here.
    mUiHandler = new Handler(Looper.getMainLooper());
    mTouchProxy = new TouchProxy(this);
  }

  /**
   * Prefers the UIUtils width when it is positive. Otherwise it reads the display's real size,
   * which includes system bars, and falls back to display metrics when no WindowManager is
   * available.
   */
  public static int getScreenWidth(Activity act) {
    int screenWidth = UIUtils.getScreenWidth();
    if (screenWidth > 0) {
      return screenWidth;
    }

    WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
    if (wm == null) {
      return act.getResources().getDisplayMetrics().widthPixels;
    }

    Point screenPoint = new Point();
    Display display = wm.getDefaultDisplay();
    display.getRealSize(screenPoint);
    return screenPoint.x;
  }

  public static int getScreenHeight(Activity act) {
    int screenHeight = UIUtils.getScreenHeight();
    if (screenHeight > 0) {
      return screenHeight;
    }

    WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
    if (wm == null) {
      return act.getResources().getDisplayMetrics().heightPixels;
    }

    Point screenPoint = new Point();
    Display display = wm.getDefaultDisplay();
    display.getRealSize(screenPoint);
    return screenPoint.y;
  }

  protected abstract IFloatViewState createFloatViewStateManager();

  protected abstract void setContent();

  /**
   * The state manager and the intent come first, because mAct comes from the intent and mRoot
   * needs it. This must run before onCreateView, which fills and measures mRoot.
   */
  protected void attachIntent(FloatIntent intent) {
    mFloatViewState = createFloatViewStateManager();
    parseFloatIntent(intent);
    mRoot = new NoScrollFrameLayout(mAct);
    mRoot.setTouchProxy(mTouchProxy);
    windowManager = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
  }

  protected void onCreateView() {
    setContent();
    // Runs after setContent, so the measuring step sees the content.
    initWindowLayoutParams();
    onWindowLayoutParamsCreated();
  }

  protected void onViewCreated() {
    try {
      windowManager.addView(mRoot, wlp);
    } catch (Throwable e) {
      e.printStackTrace();
      LogUtils.log(getTag(), "add  " + getTag());
    }
    // Set even if addView threw, so onDestroyed will still try the removal. detachView catches its
    // own failure.
    viewAttached = true;

    if (registerLifecycle) {
      // The listener holds only weak references and unregisters itself when this Activity is
      // destroyed.
      mAct.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(mAct, this));
    }
  }

  protected void parseFloatIntent(FloatIntent intent) {
    mFloatIntent = intent;
    mAct = mFloatIntent.activity;
  }

  public void setSlideEnabled(boolean slideEnabled) {
    this.slideEnabled = slideEnabled;
    // Needs mRoot, so this works only after attachIntent.
    mRoot.setSlideEnabled(slideEnabled);
  }

  public View getRootView() {
    return mRoot;
  }

  protected void initWindowLayoutParams() {
    wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    wlp.format = PixelFormat.RGBA_8888;
    wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    wlp.gravity = Gravity.LEFT | Gravity.TOP;

    mScreenWidth = getScreenWidth(mAct);
    mScreenHeight = getScreenHeight(mAct);
    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    // Measuring with UNSPECIFIED gives the content's natural size before the window exists.
    mRoot.measure(widthSpec, heightSpec);
    // With a screen 1080 wide, a root 120 wide and 8dp equal to 24px, x is 936. The right edge
    // then sits 24px in from the screen's right edge.
    wlp.x = mScreenWidth - mRoot.getMeasuredWidth() - dp2px(SCREEN_MARGIN_LEFT_RIGHT_DP);
    // Centres the panel on one third of the height. With a height of 1920 and a root 120 tall, y
    // is 640 - 60 = 580.
    wlp.y = mScreenHeight / 3 - mRoot.getMeasuredHeight() / 2;
  }

  protected void onWindowLayoutParamsCreated() {

  }

  public void onPreViewMoveUp(int x, int y) {
  }

  public void onAfterViewMoveUp(int x, int y) {
  }

  protected void onSaveInstanceState() {

  }

  protected void onRestoreInstanceState() {

  }

  @Override
  public void onResumed() {
    try {
      // Called from the lifecycle listener when this Activity resumes. GONE on pause hides the
      // window without removing it.
      mRoot.setVisibility(View.VISIBLE);
    } catch (Throwable e) {
      e.printStackTrace();
      LogUtils.log(Log.ERROR, getTag(), "show fail " + getTag(), e);
    }
  }

  @Override
  public void onPaused() {
    try {
      mRoot.setVisibility(View.GONE);
    } catch (Throwable e) {
      e.printStackTrace();
      LogUtils.log(Log.ERROR, getTag(), "hide fail" + getTag(), e);
    }
  }

  @Override
  public boolean isDestroyed() {
    return destroyed;
  }

  @Override
  public void onDestroyed() {
    try {
      // Drops a pending delayed hide, so it can't run against a removed view.
      mUiHandler.removeCallbacksAndMessages(null);
      if (viewAttached) {
        detachView();
      }
      releaseAnimator();
      // Cleared last, so isDestroyed turns true only once the teardown has run.
      mAct = null;
      mFloatIntent = null;
      destroyed = true;
    } catch (Throwable e) {
      e.printStackTrace();
      LogUtils.log(Log.ERROR, getTag(), "destroy fail" + getTag(), e);
    }
  }

  @Override
  public void onMove(int dx, int dy, int tdx, int tdy) {
    // tdx and tdy are the change since the previous move event. dx and dy, the raw touch
    // position, are not used here.
    wlp.x += tdx;
    wlp.y += tdy;
    // The hooks run around the layout push, so a subclass can read the new x and y, and can adjust
    // wlp before it is applied.
    onPreViewMoveUp(wlp.x, wlp.y);
    windowManager.updateViewLayout(mRoot, wlp);
    onAfterViewMoveUp(wlp.x, wlp.y);
  }

  @Override
  public void onDown(int x, int y) {
    // Clearing this flag keeps a dragged window inside the screen. hideToSide sets it again when
    // the panel tucks away. Cancelling the animation and the pending hide lets the drag start from
    // the current x.
    wlp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    releaseAnimator();
    releaseDelayRunnable();
  }

  @Override
  public void onUp(int x, int y) {
  }

  protected void detachView() {
    try {
      // If the immediate removal fails, the normal removal is tried next. A second failure is
      // ignored.
      windowManager.removeViewImmediate(mRoot);
    } catch (Throwable e) {
      try {
        windowManager.removeView(mRoot);
      } catch (Throwable ee) {
      }
    }
  }

  protected void attachView() {
    try {
      windowManager.addView(mRoot, wlp);
    } catch (Throwable e) {
    }
  }

  protected void updateView() {
    try {
      windowManager.updateViewLayout(mRoot, wlp);
    } catch (Throwable e) {
      LogUtils.log(Log.ERROR, getTag(), "updateView fail: " + e.getMessage(), e);
    }
  }

  protected Animator animateX(int targetX) {
    // Starts with no delay.
    return animateX(targetX, 0);
  }

  protected void hideHalfAfterDelayTime() {
    // Posts a half hide after getDefaultHideDelayTime, which is 2000 ms by default. onDown and
    // onDestroyed cancel it.
    mUiHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        hideHalf(0);
      }
    }, getDefaultHideDelayTime());
  }

  protected void hideHalf(int delay) {
    // Picks the nearer edge by x. With a width of 1080 and x at 936, 936 is not below 540, so the
    // panel goes right.
    if (wlp.x < mScreenWidth / 2) {
      hideToSide(true, delay);
    } else {
      hideToSide(false, delay);
    }
  }

  private void hideToSide(boolean leftSide, int delay) {
    if (mFloatViewState != null) {
      // Stores the position before hiding, so the state manager keeps where the panel stood.
      mFloatViewState.saveX(wlp.x);
      mFloatViewState.saveY(wlp.y);
    }
    // lets the window be placed half outside the screen edge
    wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    // The left target is minus half the width. The right target is the screen width minus half the
    // width: 1080 - 60 = 1020 for a laid-out width of 120, which leaves half the panel visible.
    animateX(leftSide ? -mRoot.getWidth() / 2 : mScreenWidth - mRoot.getWidth() / 2, delay);
  }

  protected Animator animateX(final int targetX, final long delay) {
    releaseAnimator();
    final int startX = wlp.x;
    ValueAnimator va = ValueAnimator.ofInt(startX, targetX);
    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // The value is rebuilt from the captured startX using the interpolated fraction set on the
        // AnimatorSet. For example, from 936 to 1020 at fraction 0.5 gives 978, and the int cast
        // truncates.
        wlp.x = (int) (startX + animation.getAnimatedFraction() * (targetX - startX));
        updateView();
      }
    });

    AnimatorSet animSet = new AnimatorSet();
    animSet.playTogether(va);
    animSet.setInterpolator(interpolator);
    animSet.setDuration(getMoveAnimationTime());
    animSet.setStartDelay(delay);
    animSet.start();
    // Kept so onDown, a later animateX and onDestroyed can cancel it.
    currentAnimator = animSet;

    return currentAnimator;
  }

  protected void releaseAnimator() {
    if (currentAnimator != null) {
      // Removing the listeners first stops any listener a caller added to the returned animator
      // from hearing this cancel.
      currentAnimator.removeAllListeners();
      currentAnimator.cancel();
      currentAnimator = null;
    }
  }

  protected void releaseDelayRunnable() {
    if (mUiHandler != null) {
      // Removes every runnable and message on mUiHandler, not only the delayed hide.
      mUiHandler.removeCallbacksAndMessages(null);
    }
  }

  protected final int dp2px(int dp) {
    return UIUtils.dip2Px(dp);
  }

  protected int getDefaultHideDelayTime() {
    return DEFAULT_HIDE_DELAY_TIME;
  }

  protected long getMoveAnimationTime() {
    return DEFAULT_MOVE_ANIMATION_TIME;
  }

  protected String getTag() {
    return "BaseFloatView";
  }

  /**
   * The Application holds this callback, so it uses weak references to avoid keeping the Activity
   * or the panel alive.
   */
  private static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private WeakReference<IFloatView> viewRef;
    private WeakReference<Activity> activityRef;

    public ActivityLifecycleListener(Activity act, IFloatView view) {
      this.viewRef = new WeakReference<>(view);
      this.activityRef = new WeakReference<>(act);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
      // Application callbacks fire for every Activity, so only the one that owns this panel is
      // matched, by identity.
      if (activityRef != null && activityRef.get() == activity) {
        IFloatView view = viewRef.get();
        if (view != null) {
          view.onResumed();
        }
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      if (activityRef != null && activityRef.get() == activity) {
        IFloatView view = viewRef.get();
        if (view != null) {
          view.onPaused();
        }
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
      if (activityRef != null && activityRef.get() == activity) {
        IFloatView view = viewRef.get();
        if (view != null) {
          try {
            // A failing teardown is logged, and the listener is still unregistered after it.
            view.onDestroyed();
          } catch (Exception e) {
            LogUtils.log("float View destroy fail:" + e.getMessage());
          }
        }
        if (activity != null) {
          activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
      }
    }
  }
}

/*
 * Tracks the app's activities and lifecycle for other code by hooking one
 * Application.ActivityLifecycleCallbacks in init. That hook passes each event on to registered
 * LifecycleCallbacks and keeps an ordered list of live activities, bottom first and top last. init
 * must run before getTopActivity or getBottomActivity can work, since the list is created there. A
 * foreground counter, fed by one of the registered LifecycleCallbacks, turns started and stopped
 * events into app-level onForeground and onBackground notifications. Smaller helpers start
 * activities from any Context, unwrap a Context to its Activity and swap the requested screen
 * orientation.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityUtils {

  /**
   * Registered listeners, changed only under the class lock. Dispatch works on a snapshot array,
   * so a listener may register or unregister others while it is being notified.
   */
  private static List<LifecycleCallbacks> lifecycleCallbacks = new ArrayList<LifecycleCallbacks>();
  /**
   * Live activities ordered from bottom (index 0) to top (last index). It stays null until init
   * succeeds.
   */
  private static List<Activity> activities;
  private static volatile boolean initialized;
  private static List<ForegroundListener> foregroundListeners = new ArrayList<ForegroundListener>();
  /**
   * Number of started but not yet stopped activities. A change from 0 to 1 means the app came to
   * the foreground; a change from 1 to 0 means it went to the background.
   */
  private static int foregroundCount;

  /**
   * Runs once per process. The initialized flag is set only after a usable Context is found, so a
   * call that finds no Context leaves the class uninitialized and a later call can retry.
   */
  public static synchronized void init(Context ctx) {
    if (!initialized) {
      if (ctx == null) {
        // ctx 为空表示使用 GlobalApplicationUtils 提供的全局 Application Context
        ctx = GlobalApplicationUtils.getContext();
      }

      if (ctx == null) {
        return;
      }

      initialized = true;
      // Seeds the list with activities that already exist, since lifecycle callbacks only report
      // events that happen after registration.
      activities = getActivitiesFromActivityThread();
      // Registering on the application context covers every activity of the process.
      Application application = (Application) ctx.getApplicationContext();
      application.registerActivityLifecycleCallbacks(
          new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
              LifecycleCallbacks[] lifecycleCallbacksArr = getLifecycleCallbacksArray();
              if (lifecycleCallbacksArr != null && lifecycleCallbacksArr.length > 0) {
                for (LifecycleCallbacks lf : lifecycleCallbacksArr) {
                  if (lf != null) {
                    lf.onActivityCreated(activity, savedInstanceState);
                  }
                }
              }
            }

            @Override
            public void onActivityStarted(Activity activity) {
              LifecycleCallbacks[] lifecycleCallbacksArr = getLifecycleCallbacksArray();
              if (lifecycleCallbacksArr != null && lifecycleCallbacksArr.length > 0) {
                for (LifecycleCallbacks lf : lifecycleCallbacksArr) {
                  if (lf != null) {
                    lf.onActivityStarted(activity);
                  }
                }
              }
            }

            @Override
            public void onActivityResumed(Activity activity) {
              // Listeners run before the list is reordered below, so a call to getTopActivity
              // inside a listener's onActivityResumed still returns the previous top.
              LifecycleCallbacks[] lifecycleCallbacksArr = getLifecycleCallbacksArray();
              if (lifecycleCallbacksArr != null && lifecycleCallbacksArr.length > 0) {
                for (LifecycleCallbacks lf : lifecycleCallbacksArr) {
                  if (lf != null) {
                    lf.onActivityResumed(activity);
                  }
                }
              }
              // An activity is appended only when it isn't already on top. An activity that is
              // resumed again after another one was on top moves to the top, so the list holds
              // each activity once and one remove call, on pause while finishing or on destroy,
              // clears it.
              if (activities.size() > 0 && getTopActivity() == activity) {
                // already in list.do nothing
              } else {
                // For a list of [A, B] where A is resumed again, the remove and then add give [B,
                // A].
                activities.remove(activity);
                activities.add(activity);
              }
            }

            @Override
            public void onActivityPaused(Activity activity) {
              LifecycleCallbacks[] lifecycleCallbacksArr = getLifecycleCallbacksArray();
              if (lifecycleCallbacksArr != null && lifecycleCallbacksArr.length > 0) {
                for (LifecycleCallbacks lf : lifecycleCallbacksArr) {
                  if (lf != null) {
                    lf.onActivityPaused(activity);
                  }
                }
              }
              // A finishing activity leaves the list at pause, so getTopActivity stops returning
              // it before its destroy event arrives.
              if (activity.isFinishing()) {
                activities.remove(activity);
              }
            }

            @Override
            public void onActivityStopped(Activity activity) {
              LifecycleCallbacks[] lifecycleCallbacksArr = getLifecycleCallbacksArray();
              if (lifecycleCallbacksArr != null && lifecycleCallbacksArr.length > 0) {
                for (LifecycleCallbacks lf : lifecycleCallbacksArr) {
                  if (lf != null) {
                    lf.onActivityStopped(activity);
                  }
                }
              }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
              LifecycleCallbacks[] lifecycleCallbacksArr = getLifecycleCallbacksArray();
              if (lifecycleCallbacksArr != null && lifecycleCallbacksArr.length > 0) {
                for (LifecycleCallbacks lf : lifecycleCallbacksArr) {
                  if (lf != null) {
                    lf.onActivitySaveInstanceState(activity, outState);
                  }
                }
              }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
              // The activity is removed before listeners run, so a listener's onActivityDestroyed
              // already sees the list without it.
              if (activities.contains(activity)) {
                activities.remove(activity);
              }
              LifecycleCallbacks[] lifecycleCallbacksArr = getLifecycleCallbacksArray();
              if (lifecycleCallbacksArr != null && lifecycleCallbacksArr.length > 0) {
                for (LifecycleCallbacks lf : lifecycleCallbacksArr) {
                  if (lf != null) {
                    lf.onActivityDestroyed(activity);
                  }
                }
              }
            }
          });

      // 注册应用前后台变化监听器
      registerForegroundTracking();
    }
  }

  // 返回栈顶的Activity，如果没有，则返回null
  public static Activity getTopActivity() {
    if (activities.size() > 0) {
      return activities.get(activities.size() - 1);
    } else {
      return null;
    }
  }

  // 返回栈底的Activity，如果没有，则返回null
  public static Activity getBottomActivity() {
    if (activities.size() > 0) {
      return activities.get(0);
    } else {
      return null;
    }
  }

  // 从ActivityThread中获取所有的Activity对象
  private static List<Activity> getActivitiesFromActivityThread() {
    List<Activity> ret = new LinkedList<Activity>();
    try {
      // Reads the hidden ActivityThread.mActivities map by reflection. Any failure, such as a
      // missing field, is swallowed and leaves an empty or partly filled list, so init still goes
      // on.
      Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
      Method currentActivityThreadMethod =
          activityThreadClass.getDeclaredMethod("currentActivityThread");
      currentActivityThreadMethod.setAccessible(true);
      Object currentActivityThread = currentActivityThreadMethod.invoke(null);

      Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
      mActivitiesField.setAccessible(true);
      Map mActivities = (Map) mActivitiesField.get(currentActivityThread);

      Iterator iterator = mActivities.entrySet().iterator();
      while (iterator.hasNext()) {
        // Each map value is a record object whose activity field holds the Activity instance.
        Object activityRecord = ((Map.Entry) iterator.next()).getValue();
        Class<?> activityRecordClass = activityRecord.getClass();
        Field activityField = activityRecordClass.getDeclaredField("activity");
        activityField.setAccessible(true);
        Activity activity = (Activity) activityField.get(activityRecord);
        ret.add(activity);
      }
    } catch (Throwable e) {
    }
    return ret;
  }

  /**
   * Finishes every tracked activity and does nothing before init.
   */
  public static void exit() {
    if (activities != null) {
      for (Activity activity : activities) {
        activity.finish();
      }
    }
  }

  /** 加入Activity的生命周期监听器 */
  public static synchronized void registerActivityLifecycleCallbacks(
      LifecycleCallbacks lifecycleCallbacks) {
    ActivityUtils.lifecycleCallbacks.add(lifecycleCallbacks);
  }

  /** 移除Activity的生命周期监听器 */
  public static synchronized void unregisterActivityLifecycleCallbacks(
      LifecycleCallbacks lifecycleCallbacks) {
    ActivityUtils.lifecycleCallbacks.remove(lifecycleCallbacks);
  }

  /** 获得当前应用已注册接受Activity生命周期事件的监听器 */
  private static synchronized LifecycleCallbacks[] getLifecycleCallbacksArray() {
    // Returns null, not an empty array, when no listener is registered. Every caller checks for
    // null before looping.
    LifecycleCallbacks[] lifecycleCallbacksArr = null;
    if (lifecycleCallbacks != null && lifecycleCallbacks.size() > 0) {
      lifecycleCallbacksArr = new LifecycleCallbacks[lifecycleCallbacks.size()];
      lifecycleCallbacksArr = lifecycleCallbacks.toArray(lifecycleCallbacksArr);
    }
    return lifecycleCallbacksArr;
  }

  /** Activity启动结果监听器 */
  public interface IActivityStartListener {
    void onSuccess();

    void onFail(Throwable e);
  }

  /**
   * Sets the starting count from the current state, because activities started before init never
   * produced an onActivityStarted event. For example, calling init from a resumed foreground
   * activity gives a count of 1, so that activity's later stop drops the count to 0 and fires
   * onBackground.
   */
  private static void registerForegroundTracking() {
    // 初始化状态
    if (getTopActivity() == null) {
      // 如果当前还没有 TopActivity，说明状态为后台
      foregroundCount = 0;
    } else if (ProcessUtils.appIsForeground()) {
      // 否则，获取当前进程状态
      foregroundCount = 1;
    } else {
      foregroundCount = 0;
    }

    // 注册前后台状态监听器
    registerActivityLifecycleCallbacks(
        new LifecycleCallbacks() {
          @Override
          public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            // Example: A is started (count 1, onForeground fires), B is started over it (count 2,
            // no event), then A is stopped (count 1, no event). Only B's later stop reaches 0 and
            // fires onBackground.
            foregroundCount++;
            if (foregroundCount == 1) {
              ForegroundListener[] listeners = getForegroundListenersArray();
              if (listeners != null && listeners.length > 0) {
                for (ForegroundListener l : listeners) {
                  if (l != null) {
                    l.onForeground(activity);
                  }
                }
              }
            }
          }

          @Override
          public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            foregroundCount--;
            if (foregroundCount == 0) {
              ForegroundListener[] listeners = getForegroundListenersArray();
              if (listeners != null && listeners.length > 0) {
                for (ForegroundListener l : listeners) {
                  if (l != null) {
                    l.onBackground();
                  }
                }
              }
            }
          }
        });
  }

  /** 应用前台监听器 */
  public interface ForegroundListener {
    /**
     * 应用切换到前台时触发
     *
     * @param activity 当前处于前台的Activity实例
     */
    void onForeground(Activity activity);

    /** 应用切换到后台时触发 */
    void onBackground();
  }

  /**
   * Uses the same snapshot approach as the lifecycle listeners and returns null when the list is
   * empty.
   */
  private static synchronized ForegroundListener[] getForegroundListenersArray() {
    ForegroundListener[] listenersArr = null;
    if (foregroundListeners != null && foregroundListeners.size() > 0) {
      listenersArr = new ForegroundListener[foregroundListeners.size()];
      listenersArr = foregroundListeners.toArray(listenersArr);
    }
    return listenersArr;
  }

  /**
   * Null listeners are ignored. A listener added twice is notified twice, and one unregister call
   * removes only one copy.
   */
  public static synchronized void registerForegroundListener(ForegroundListener listener) {
    if (listener != null) {
      foregroundListeners.add(listener);
    }
  }

  public static synchronized void unregisterForegroundListener(ForegroundListener listener) {
    foregroundListeners.remove(listener);
  }

  /**
   * Returns true once ctx.startActivity returns without throwing. onSuccess means the request was
   * handed to the system, not that the target activity has appeared. Any Throwable goes to onFail
   * and gives false.
   */
  public static boolean startActivity(Context ctx, Intent intent, IActivityStartListener listener) {
    if (ctx == null || intent == null) {
      return false;
    }
    try {
      Activity activity = unwrap(ctx);
      if (activity == null) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not an
        // Activity, such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      ctx.startActivity(intent);
      if (listener != null) {
        listener.onSuccess();
      }
      return true;
    } catch (Throwable e) {
      if (listener != null) {
        listener.onFail(e);
      }
      return false;
    }
  }

  public static boolean isPortrait(Context context) {
    // Reads the current configuration, so the result is the orientation in effect now, not the one
    // requested.
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  /**
   * 从 Context 中解析出 Activity，如果没有则返回 null
   *
   * @param context a context
   * @return an activity or null
   */
  public static Activity unwrap(Context context) {
    // Peels off ContextWrapper layers until an Activity or a base Context that is not a wrapper is
    // reached.
    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context instanceof Activity ? (Activity) context : null;
  }

  /** 替换屏幕方向，返回原来的方向，失败时返回竖屏 */
  public static int replaceOrientation(Activity activity, int replaceOrientation) {
    int oldOrientation;
    try {
      oldOrientation = activity.getRequestedOrientation();
      // 设置屏幕方向
      if (oldOrientation != replaceOrientation) {
        activity.setRequestedOrientation(replaceOrientation);
      }
      return oldOrientation;
    } catch (Exception e) {
      LogUtils.log("ActivityUtils", "replaceOrientation fail: " + Log.getStackTraceString(e));
      return Configuration.ORIENTATION_PORTRAIT;
    }
  }

  /**
   * No-op implementations of every callback, so subclasses override only the events they need.
   */
  public abstract static class LifecycleCallbacks
      implements android.app.Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
  }
}

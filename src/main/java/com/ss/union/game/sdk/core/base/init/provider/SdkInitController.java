/*
 * Coordinates SDK start-up in the main process through two FlowList step chains: an optional
 * splash flow and a manual init flow. Class-level synchronized methods guard the shared static
 * flags. init checks its input and reports each rejection through an error code. If a splash is
 * running, init only records a pending request, which onSplashFinished later resumes. The outcome
 * goes to the callbacks registered with addInitCallback plus the one given to init, through
 * notifyInitSuccess or notifyInitFailed, and both are then cleared.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.ProcessUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.crash.CrashCallbackWrapper;
import com.ss.union.game.sdk.core.base.init.listener.InitListenerRegistrar;
import com.ss.union.game.sdk.core.base.init.step.AccountInitStep;
import com.ss.union.game.sdk.core.base.init.step.AppContextStep;
import com.ss.union.game.sdk.core.base.init.step.ConfigLoadStep;
import com.ss.union.game.sdk.core.base.init.step.NetworkInitStep;
import com.ss.union.game.sdk.core.base.init.step.PluginInitStep;
import com.ss.union.game.sdk.core.base.init.step.SplashDisplayStep;
import com.ss.union.game.sdk.core.base.init.step.SplashStep;
import com.ss.union.game.sdk.core.base.init.step.TrackingInitStep;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.steps.PermissionInit;
import com.ss.union.game.sdk.core.init.steps.PrivacyPolicyInit;
import com.ss.union.game.sdk.core.init.steps.StatsReportInit;

import java.util.ArrayList;
import java.util.List;

public class SdkInitController {

    /**
     * True from the start of the splash flow until onSplashFinished runs; while it is set, init
     * defers instead of starting the manual flow.
     */
    private static volatile boolean splashStarted = false;
    private static volatile boolean pendingManualInit = false;

    /**
     * Blocks further init calls with code -2 until a notify method clears it.
     */
    private static volatile boolean initializing;
    /**
     * Set only by notifyInitSuccess and never cleared, so every init call after a success gets
     * code -3.
     */
    private static volatile boolean initSucceeded;

    /**
     * pendingCallback holds the one callback from the accepted init call, separate from the list
     * filled by addInitCallback; both are emptied once an outcome is reported.
     */
    private static LGSdkInitCallback pendingCallback;
    private static List<LGSdkInitCallback> callbacks = new ArrayList<>();

    static synchronized void startSplashInit(final Context context) {
        try {
            Log.e("LG_LOGGER", "LightGameSDK start init splash");
            splashStarted = true;
            new FlowList().
                    then(new AppContextStep(context.getApplicationContext())).
                    then(new SplashDisplayStep()).
                    then(new SplashStep(new LGSplashInitCallback() {
                        @Override
                        public void onFinish() {
                            onSplashFinished(context);
                        }
                    })).//增加闪屏
                    start();
        } catch (Throwable throwable) {
            // Calling the finish handler here too means a manual init deferred during the splash
            // still starts when the splash chain cannot be built or started.
            onSplashFinished(context);
            Log.e("LG_LOGGER", "Failed to auto initialize the LightGameSDK, no splash...", throwable);
        }
    }

    /**
     * This is the only place a deferred manual init is resumed. It holds the same lock as init, so
     * a splash that ends while init decides to defer still finds pendingManualInit set.
     */
    private static synchronized void onSplashFinished(Context context) {
        splashStarted = false;
        if (pendingManualInit) {
            pendingManualInit = false;
            startManualInit(context);
        }
    }

    public static synchronized void init(Context context, LGSdkInitCallback callback) {
        // The wrapped callback is still null-checked before every use below.
        callback = new CrashCallbackWrapper().wrap(callback);

        if (context == null) {
            LogUtils.log("init fail context = null");
            if (callback != null) {
                callback.onInitFailed(-4, "初始化参数错误 , context = null");
            }
            return;
        }

        // Calls from other processes return silently and never notify the callback.
        if (!ProcessUtils.isMainProcess(context)) {
            LogCoreUtils.logInit("Call init on non main process...");
            return;
        }

        // Checks run in a fixed order, so the first failing one decides the code: -4 for a null
        // context, -3 already succeeded, -2 in progress, -1 no network, then -4 for each missing
        // resource string. For example, a second call made offline while init runs gets -2, not
        // -1.
        if (isInitSucceeded()) {
            if (callback != null) {
                callback.onInitFailed(-3, "已经初始化成功，请勿重复调用");
            }
            return;
        }
        if (initializing) {
            if (callback != null) {
                callback.onInitFailed(-2, "正在初始化过程中，请稍后再试");
            }
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            if (callback != null) {
                callback.onInitFailed(-1, "当前无网络，请检测联网状态");
            }
            return;
        }

        // Each required resource string defaults to empty, so a missing or blank lg_app_id,
        // lg_app_name_v2 or lg_app_channel is rejected before any state changes.
        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_id", ""))) {
            if (callback != null) {
                callback.onInitFailed(-4, "初始化参数错误 , lg_app_id = null");
            }
            return;
        }

        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_name_v2", ""))) {
            if (callback != null) {
                callback.onInitFailed(-4, "初始化参数错误 , lg_app_name_v2 = null");
            }
            return;
        }

        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_channel", ""))) {
            if (callback != null) {
                callback.onInitFailed(-4, "初始化参数错误 , lg_app_channel = null");
            }
            return;
        }


        // Flags are set before deciding whether to defer, so a deferred request already counts as
        // in progress and further init calls get -2.
        initializing = true;
        pendingCallback = callback;

        if (splashStarted) {
            pendingManualInit = true;
        } else {
            startManualInit(context);
        }
    }

    private static synchronized void startManualInit(Context context) {
        try {
            Log.e("LG_LOGGER", "LightGameSDK start init");
            // Unlike the splash chain, this one also registers an InitListenerRegistrar; the steps
            // run in the order they are chained.
            new FlowList().
                    then(new AppContextStep(context.getApplicationContext())).//初始化上下文信息
                            then(new PrivacyPolicyInit()).

                            then(new AccountInitStep()).
                            then(new PermissionInit()).
                            then(new TrackingInitStep()).
                            then(new NetworkInitStep()).
                            then(new ConfigLoadStep()).
                            then(new StatsReportInit()).
                            then(new PluginInitStep()).
                            register(new InitListenerRegistrar()).//初始化监听器
                            start();

        } catch (Throwable throwable) {
            Log.e("LG_LOGGER", "Failed to manual initialize the LightGameSDK", throwable);
            // A throw while building or starting the chain is reported as a step crash carrying
            // the throwable's text, which also clears initializing so init can be called again.
            notifyInitFailed(FlowList.CODE_STEP_CRASHED, String.valueOf(throwable));
        }
    }

    /**
     * Null callbacks are ignored; an added callback is told only by the next notify call, so one
     * added after an outcome waits for a later one.
     */
    public static synchronized void addInitCallback(LGSdkInitCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Success is recorded before any callback runs, so isInitSucceeded already returns true inside
     * them; the listed callbacks are told first, then the callback passed to init.
     */
    public static synchronized void notifyInitSuccess(String oldUid, String newUid, String sid, String ga) {
        initSucceeded = true;
        initializing = false;

        if (callbacks != null) {
            for (LGSdkInitCallback callback : callbacks) {
                if (callback != null) {
                    callback.onInitSuccess(oldUid, newUid, sid, ga);
                }
            }
            callbacks.clear();
        }

        if (pendingCallback != null) {
            pendingCallback.onInitSuccess(oldUid, newUid, sid, ga);
            pendingCallback = null;
        }
        Log.d("LG_LOGGER", "sdkInitSuccess");
    }

    public static synchronized void notifyInitFailed(int code, String message) {
        // Unlike success, failure leaves initSucceeded false, so a later init call can start over.
        initializing = false;
        if (callbacks != null) {
            for (LGSdkInitCallback callback : callbacks) {
                if (callback != null) {
                    callback.onInitFailed(code, message);
                }
            }
            callbacks.clear();
        }

        if (pendingCallback != null) {
            pendingCallback.onInitFailed(code, message);
            pendingCallback = null;
        }
        Log.d("LG_LOGGER", "sdkInitFailed");
    }

    public static synchronized boolean isInitSucceeded() {
        return initSucceeded;
    }
}

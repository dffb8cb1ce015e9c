/*
 * Keeps one DetectionResult per DetectionType in a singleton, seeded from each type's pending
 * items when the class loads. SDK modules call detection() to resolve items as they run.
 * generateDetectionReport() serialises all results, posts them to the server and hands back a
 * DetectionReport built from the returned id. The result map is only touched under the instance
 * lock, while showFloatView() works on the UI through the main thread and does nothing outside
 * debuggable builds.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import android.app.Activity;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewLauncher;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.DetectionFloatView;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The automatic integration detection: each type starts with its pending items failed, and the
 * SDK's modules report them passed as the integration runs. In a debuggable build of the game the
 * detection mode is on: a badge over the game opens the report.
 */
public class LGDetectionManager {
    private static final LGDetectionManager INSTANCE = new LGDetectionManager();

    /**
     * EnumMap iterates in declaration order, so reports list the types in the order DetectionType
     * declares them.
     */
    private final Map<LGDetectionConstant.DetectionType, DetectionResult> results =
            new EnumMap<>(LGDetectionConstant.DetectionType.class);

    private LGDetectionManager() {
        for (LGDetectionConstant.DetectionType type : LGDetectionConstant.DetectionType.values()) {
            // Every enum constant gets an entry here, which is why detection() can look up any
            // non-null type without a null check.
            DetectionResult result = new DetectionResult(type.key, type.name);
            for (String item : type.pendingItems) {
                result.addItem(item);
            }
            results.put(type, result);
        }
    }

    public static LGDetectionManager getDetectionApi() {
        return INSTANCE;
    }

    /**
     * @param item the text of the pending item, as the type lists it
     */
    public synchronized void detection(LGDetectionConstant.DetectionType type, String item,
                                       LGDetectionConstant.DetectionState state) {
        // Runs under the instance lock, so it cannot interleave with generateDetectionReport
        // serialising the results.
        results.get(type).resolveItem(item, state);
        LogCoreUtils.logAutomaticDetection(type + " " + item + ": " + state);
    }

    public static boolean isDetectionMode() {
        // Detection mode simply follows the game's debuggable flag; there is no separate switch.
        return ConfigManager.AppConfig.isDebug();
    }

    /**
     * In detection mode, shows the badge over the top activity.
     */
    public void showFloatView() {
        if (!isDetectionMode()) {
            return;
        }
        // Posted to the main thread because it adds a view; the top activity is read when the task
        // runs, not when the call was made.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityUtils.getTopActivity();
                // With no activity, or one already finishing, the badge is skipped and not
                // retried.
                if (activity != null && !activity.isFinishing()) {
                    FloatViewLauncher.show(activity, DetectionFloatView.class);
                }
            }
        });
    }

    /**
     * Files the current results with the server, which gives the report its id.
     */
    public void generateDetectionReport(final DetectionCallback<DetectionReport> callback) {
        final List<DetectionResult> snapshot;
        JSONArray array = new JSONArray();
        // The list copy and its JSON are built under the same lock as detection(), so no
        // detection() call lands halfway through building the array.
        synchronized (this) {
            snapshot = new ArrayList<>(results.values());
            for (DetectionResult result : snapshot) {
                array.put(result.toJson());
            }
        }
        CoreNetClient.post(CoreUrls.Debug.URL_DETECTION_REPORT).param("results", array.toString())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        JSONObject data = response.data.optJSONObject("data");
                        // A missing data object and a missing report_id both end up as "" and so
                        // as a failure.
                        String id = data == null ? "" : data.optString("report_id");
                        if (id.isEmpty()) {
                            // -1 marks this client-side failure, where the server answered without
                            // an id.
                            callback.onFail(-1, "no report id from the server");
                        } else {
                            callback.onSuccess(new DetectionReport(id, snapshot));
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        // The server's own error code wins when it is non-zero, else the HTTP
                        // status is used; e.g. server code 0 with HTTP 502 gives code 502. The
                        // message likewise prefers the server's text, else the error's string
                        // form.
                        callback.onFail(response.serverErrorCode != 0 ? response.serverErrorCode : response.httpCode,
                                response.serverErrorMsg != null ? response.serverErrorMsg : String.valueOf(response.error));
                    }
                });
    }
}

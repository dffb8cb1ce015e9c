package com.ss.union.game.sdk.common.util.flow;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs FlowItems one after another on the main thread: the next one starts when the current one
 * calls finish. The listener hears of the start, the end, and the first failure, which stops
 * the flow.
 */
public class FlowList {
    /**
     * The code onFail receives when a step's doIt throws.
     */
    public static final int CODE_STEP_CRASHED = -10;

    public interface FlowListener {
        void onStart();

        void onFinish();

        void onFail(int code, String message);
    }

    private final List<FlowItem> items = new ArrayList<>();
    private final List<FlowListener> listeners = new ArrayList<>();

    public FlowList then(FlowItem item) {
        items.add(item);
        return this;
    }

    public FlowList register(FlowListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Each call posts a new run, so starting twice runs the steps twice.
     */
    public void start() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                for (FlowListener listener : listeners) {
                    listener.onStart();
                }
                runItem(0);
            }
        });
    }

    void next(final FlowItem item) {
        // Always posted, so a step that finishes inside a callback lets that callback end first.
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next step is found by position, and indexOf finds the first match, so add
                // each item object only once.
                runItem(items.indexOf(item) + 1);
            }
        }, 0);
    }

    void fail(FlowItem item, final int code, final String message) {
        LogUtils.log("flow step " + item + " failed: " + code + " " + message);
        // Listeners hear of the failure on a later main-thread turn. No further step runs, since
        // only next advances the flow.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                for (FlowListener listener : listeners) {
                    listener.onFail(code, message);
                }
            }
        });
    }

    private void runItem(int index) {
        // An empty list goes straight to onFinish right after onStart.
        if (index >= items.size()) {
            for (FlowListener listener : listeners) {
                listener.onFinish();
            }
            return;
        }
        FlowItem item = items.get(index);
        // Attached before doIt, so a finish called inside doIt reaches this list.
        item.attach(this);
        LogUtils.log("flow step " + item);
        try {
            item.doIt();
        } catch (Throwable e) {
            item.fail(CODE_STEP_CRASHED, item + ": " + e);
        }
    }
}

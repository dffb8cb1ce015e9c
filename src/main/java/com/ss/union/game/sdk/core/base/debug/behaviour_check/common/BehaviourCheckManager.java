package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The behaviour check's log. It changes on the main thread only, where the listeners hear of each
 * change, so an index a page holds is the log's own.
 */
public class BehaviourCheckManager {
    private static final BehaviourCheckManager INSTANCE = new BehaviourCheckManager();

    public interface BehaviourCheckListener {
        void onLogAdded(BehaviourCheckEvent event);

        /** an event already in the log has new counts */
        void onDataChanged();

        void onLogsCleared();

        void onLogRemoved(int index);
    }

    private final List<BehaviourCheckEvent> events = new ArrayList<>();
    /**
     * Copy-on-write, so listeners may be added or removed from any thread, even while a change is
     * being announced.
     */
    private final List<BehaviourCheckListener> listeners = new CopyOnWriteArrayList<>();

    public static BehaviourCheckManager getInstance() {
        return INSTANCE;
    }

    /**
     * The log as it stands; call it on the main thread.
     */
    public List<BehaviourCheckEvent> getEvents() {
        // A copy, so the caller's list keeps its size as the log changes. The events themselves
        // are shared, so merged counts show in it.
        return new ArrayList<>(events);
    }

    /**
     * A warning the log already holds (the same catalogue entry) takes the new counts instead of
     * being added again.
     */
    public void addLog(final BehaviourCheckEvent event) {
        // The change happens in the posted task, so getEvents called right after addLog may not
        // contain the event yet.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                for (BehaviourCheckEvent old : events) {
                    // Merging needs WARNING on both sides and the very same catalogue object.
                    // Errors, and warnings with a null detail, are always appended. A merged
                    // warning keeps its place and its timestamp.
                    if (event.level == BehaviourCheckEvent.LogLevel.WARNING && old.level == event.level
                            && event.detail != null && old.detail == event.detail) {
                        old.count = event.count;
                        old.handled = event.handled;
                        for (BehaviourCheckListener listener : listeners) {
                            listener.onDataChanged();
                        }
                        // Only the first matching warning is updated.
                        return;
                    }
                }
                events.add(event);
                for (BehaviourCheckListener listener : listeners) {
                    listener.onLogAdded(event);
                }
            }
        });
    }

    public void clearLogs() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                events.clear();
                for (BehaviourCheckListener listener : listeners) {
                    listener.onLogsCleared();
                }
            }
        });
    }

    public void removeLog(final int index) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The index is checked when the task runs, since the log may have shrunk after the
                // caller read it. Out of range removes nothing and tells no one.
                if (index < 0 || index >= events.size()) {
                    return;
                }
                events.remove(index);
                for (BehaviourCheckListener listener : listeners) {
                    // Listeners get the index the event had. The events after it have each moved
                    // down by one.
                    listener.onLogRemoved(index);
                }
            }
        });
    }

    public void addListener(BehaviourCheckListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BehaviourCheckListener listener) {
        listeners.remove(listener);
    }
}

package com.ss.union.game.sdk.core.base.event;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.report.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's own event tracking. Each event is written to the local store (EventStore) with a copy
 * of the common header (EventJSONHeaders) and its parameters. Once the header is complete (the SDK
 * is initialised and the event service has registered the device, giving did and iid), the stored
 * events are read back in batches, handed to the event service and deleted.
 */
public class PageStater {
    /**
     * Stored events are read, sent and deleted 50 at a time.
     */
    private static final int BATCH_SIZE = 50;

    private static Executor executor;

    /**
     * @param executor where events are stored and sent, one at a time; null gives one background
     *                 thread
     */
    public static synchronized void init(Context context, Executor executor) {
        // The context is set before the first task touches the store.
        GlobalApplicationUtils.init(context);
        // A later init sends later tasks to the new executor. Tasks already queued still run on
        // the old one.
        PageStater.executor = executor;
        executor().execute(new Runnable() {
            @Override
            public void run() {
                EventStore.getInstance().deleteExpiredEvents();
            }
        });
    }

    /**
     * Synchronized, so concurrent first callers share one default thread.
     */
    private static synchronized Executor executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * Stores the event with the header as it is now; the parameters win over header keys of the
     * same name. Then tries to send what is stored.
     */
    public static void onEvent(final String name, Map<String, String> params) {
        // Taken on the caller's thread, so the event time is when the event was reported, not when
        // it was stored.
        final long time = System.currentTimeMillis();
        final JSONObject ext = new JSONObject();
        try {
            // The header is copied first and params after, so params overwrite. Example: header
            // a=1 and params a=2 store a=2.
            JSONObject header = EventJSONHeaders.getInstance().getJSONObject();
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                ext.put(key, header.opt(key));
            }
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    ext.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            // The event is still stored, with whatever keys were copied before the failure.
            EventLogger.logError("event " + name + " params fail: ", e);
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                EventBatch batch = new EventBatch();
                batch.add(new EventRecord(-1, time, name, ext.toString()));
                // Sends only after a successful insert. An event whose insert fails is not kept.
                if (EventStore.getInstance().insertEvents(batch)) {
                    send();
                }
            }
        });
    }

    /**
     * A negative costTime leaves out the timing. Example: true, 12 logs "event x stored, 12 ms".
     */
    static void onEventInserted(boolean succeed, String name, long costTime) {
        EventLogger.log("event " + name + (succeed ? " stored" : " not stored")
                + (costTime >= 0 ? ", " + costTime + " ms" : ""));
    }

    /**
     * Sends the stored events, e.g. once the device is registered.
     */
    public static void flush() {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    /**
     * Keys the header gained after an event was stored (did, iid, user) are added to it on the
     * way out. Runs on the executor.
     */
    private static void send() {
        EventJSONHeaders headers = EventJSONHeaders.getInstance();
        // Until the header initialises, events stay stored. A later onEvent or flush tries again.
        if (!headers.isInitSuccess() && !headers.init()) {
            return;
        }
        JSONObject header = headers.getJSONObject();
        EventStore store = EventStore.getInstance();
        EventBatch batch;
        // after holds the id of the last record handled and is passed to the next query. The loop
        // ends when a query returns nothing.
        long after = 0;
        while ((batch = store.queryEvents(BATCH_SIZE, after)).size() > 0) {
            long[] ids = new long[batch.size()];
            int i = 0;
            for (EventRecord record : batch.getEvents()) {
                ids[i++] = record.getId();
                after = record.getId();
                try {
                    JSONObject event = new JSONObject(record.getExtJson());
                    for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Keys the event already has, from its own params or the header at store
                        // time, are kept.
                        if (!event.has(key)) {
                            event.put(key, header.opt(key));
                        }
                    }
                    // Overwrites any param named event_time with the stored time.
                    event.put("event_time", record.getTimestamp());
                    EventReporter.onEventV3(record.getName(), event);
                } catch (JSONException e) {
                    // The unreadable event's id is already in ids, so it is deleted with the batch
                    // and not retried.
                    EventLogger.logError("drop unreadable event " + record.getName(), e);
                }
            }
            // The whole batch is deleted right after being handed to EventReporter.
            store.deleteEventsByIds(ids, false);
        }
    }

    /**
     * Events in the category / tag / label / value / ext_value form; the category names the event.
     */
    public static class V1 {
        public static void onEvent(String category, String tag) {
            onEvent(category, tag, null, 0, 0);
        }

        public static void onEvent(String category, String tag, String label) {
            onEvent(category, tag, label, 0, 0);
        }

        /**
         * tag, value and ext_value are always sent, and label only when non-null. Example:
         * onEvent("c", "t") sends tag=t, value=0, ext_value=0.
         */
        public static void onEvent(String category, String tag, String label, long value, long extValue) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("tag", tag);
            if (label != null) {
                params.put("label", label);
            }
            params.put("value", String.valueOf(value));
            params.put("ext_value", String.valueOf(extValue));
            PageStater.onEvent(category, params);
        }
    }
}

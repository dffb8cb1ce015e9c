package com.ss.union.game.sdk.core.base.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Events written to or read from the local store together, in order.
 */
class EventBatch {
    private final List<EventRecord> events = new ArrayList<>();

    void add(EventRecord record) {
        events.add(record);
    }

    int size() {
        return events.size();
    }

    List<EventRecord> getEvents() {
        // The live list in add order, not a copy.
        return events;
    }
}

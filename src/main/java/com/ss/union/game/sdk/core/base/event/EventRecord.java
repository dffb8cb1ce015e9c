package com.ss.union.game.sdk.core.base.event;

/**
 * One event as a row of the local store: its row id (-1 before it is stored), the time it was
 * sent, its name and its parameters with the common header as JSON text.
 */
class EventRecord {
    private final long id;
    private final long timestamp;
    private final String name;
    private final String extJson;

    /**
     * id is -1 for a record not yet stored. timestamp is milliseconds from
     * System.currentTimeMillis.
     */
    EventRecord(long id, long timestamp, String name, String extJson) {
        this.id = id;
        this.timestamp = timestamp;
        this.name = name;
        this.extJson = extJson;
    }

    long getId() {
        return id;
    }

    long getTimestamp() {
        return timestamp;
    }

    String getName() {
        return name;
    }

    String getExtJson() {
        return extJson;
    }
}

/*
 * Measures keyed spans of init work on one process-wide instance. start records the clock,
 * ignoreStart and ignoreEnd add up waiting time for the same key, and end logs the elapsed time
 * with the waiting taken out. Every method that touches the maps is synchronized.
 */
package com.ss.union.game.sdk.common.util.executeTime.impl;

import android.os.SystemClock;

import com.ss.union.game.sdk.common.util.executeTime.in.IExecutorTimeLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the init. ignoreStart/ignoreEnd mark a span spent waiting for the user, kept apart from
 * the work, per key.
 */
public class InitTime {
    private static final InitTime INSTANCE = new InitTime();
    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Long> ignoreStarts = new HashMap<>();
    private final Map<String, Long> ignored = new HashMap<>();
    private IExecutorTimeLogger logger;

    public static InitTime getInstance() {
        return INSTANCE;
    }

    public void setLogger(IExecutorTimeLogger logger) {
        this.logger = logger;
    }

    public synchronized void start(String key) {
        starts.put(key, SystemClock.elapsedRealtime());
        // Clears waiting left over from an earlier run of the same key, so it is not subtracted
        // from this one.
        ignored.remove(key);
    }

    /**
     * Logs the time since start, less the time spent waiting for the user.
     */
    public synchronized void end(String key) {
        Long start = starts.remove(key);
        if (start == null || logger == null) {
            return;
        }
        Long waited = ignored.get(key);
        // For example, start at 1000, end at 5000 and 1500 waited log 2500 ms of work and 4000 in
        // all.
        long total = SystemClock.elapsedRealtime() - start;
        logger.log(key + " took " + (total - (waited == null ? 0 : waited)) + " ms of work (" + total + " ms in all)");
    }

    public synchronized void ignoreStart(String key) {
        ignoreStarts.put(key, SystemClock.elapsedRealtime());
    }

    public synchronized void ignoreEnd(String key) {
        Long start = ignoreStarts.remove(key);
        if (start == null) {
            return;
        }
        long span = SystemClock.elapsedRealtime() - start;
        Long total = ignored.get(key);
        // Several waits for one key add up; an ignoreEnd with no matching ignoreStart is dropped.
        ignored.put(key, (total == null ? 0 : total) + span);
        if (logger != null) {
            logger.log(key + " waited " + span + " ms for the user (" + ignored.get(key) + " ms in all)");
        }
    }
}

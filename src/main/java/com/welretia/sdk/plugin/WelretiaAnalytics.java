package com.welretia.sdk.plugin;

import com.welretia.sdk.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel layer's analytics: records each event it is given, with a copy of its parameters.
 */
public class WelretiaAnalytics {
    private static final WelretiaAnalytics instance = new WelretiaAnalytics();
    private final LogUtil log = LogUtil.of("Welretia", "WelretiaAnalytics");
    private final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    public static WelretiaAnalytics getInstance() {
        return instance;
    }

    public synchronized void event(String name, Map<String, Object> parameter) {
        log.d(name + " " + parameter);
        events.add(new HashMap.SimpleEntry<>(name, new HashMap<>(parameter)));
    }

    /** The events recorded so far, oldest first. */
    public synchronized List<Map.Entry<String, Map<String, Object>>> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}

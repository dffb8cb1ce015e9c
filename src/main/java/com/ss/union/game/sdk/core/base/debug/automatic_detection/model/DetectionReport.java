package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import java.util.List;

/**
 * A detection report the server has filed: its id and the results it holds, one per type.
 */
public class DetectionReport {
    public final String id;
    public final List<DetectionResult> results;

    public DetectionReport(String id, List<DetectionResult> results) {
        this.id = id;
        // The list is kept as given, not copied.
        this.results = results;
    }
}

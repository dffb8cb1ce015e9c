package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

/**
 * What the automatic integration detection checks, and the states an item reports.
 */
public class LGDetectionConstant {

    public enum DetectionType {
        PRIVACY
    }

    public enum DetectionState {
        PASS
    }
}

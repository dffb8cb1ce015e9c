package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

/**
 * What the automatic integration detection checks, and the states an item reports.
 */
public class LGDetectionConstant {

    /**
     * A checked part of the integration, with the items that stay failed until the SDK reports
     * them passed.
     */
    public enum DetectionType {
        /**
         * key goes into the report; the name and item texts are shown as they are, and a reported
         * item must match its text exactly.
         */
        PRIVACY("privacy", "隐私政策", "隐私弹窗调用，检测未通过", "隐私弹窗回调成功，检测未通过");

        public final String key;
        public final String name;
        public final String[] pendingItems;

        DetectionType(String key, String name, String... pendingItems) {
            this.key = key;
            this.name = name;
            this.pendingItems = pendingItems;
        }
    }

    /**
     * The value is what a result's "successful" field holds.
     */
    public enum DetectionState {
        /**
         * The numbers are what the report sends, so they must stay fixed.
         */
        FAIL(0), PASS(1), UN_DETECTION(2);

        private final int value;

        DetectionState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static DetectionState intToEnum(int value) {
            for (DetectionState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            // An unknown value reads as UN_DETECTION rather than failing.
            return UN_DETECTION;
        }
    }
}

package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The automatic integration detection: the SDK's modules report the state of each item they
 * check, and the last state of every item is kept per type.
 */
public class LGDetectionManager {
    private static final String TAG = "LGDetection";
    private static final LGDetectionManager INSTANCE = new LGDetectionManager();

    private final Map<LGDetectionConstant.DetectionType, Map<String, LGDetectionConstant.DetectionState>> results =
            new EnumMap<>(LGDetectionConstant.DetectionType.class);

    public static LGDetectionManager getDetectionApi() {
        return INSTANCE;
    }

    /**
     * @param item the text the item shows while it has not passed
     */
    public synchronized void detection(LGDetectionConstant.DetectionType type, String item,
                                       LGDetectionConstant.DetectionState state) {
        Map<String, LGDetectionConstant.DetectionState> items = results.get(type);
        if (items == null) {
            items = new LinkedHashMap<>();
            results.put(type, items);
        }
        items.put(item, state);
        LogUtils.log(TAG, type + " " + item + ": " + state);
    }
}

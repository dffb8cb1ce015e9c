/*
 * Sends one lg_behaviour_check event through PageStater for each page action. The event carries
 * the action name and, for the detail and doc actions, the catalogue entry's type, module and
 * code.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * The behaviour check pages' events: one lg_behaviour_check event per action.
 */
public class BehaviourReporter {
    static final String EVENT = "lg_behaviour_check";

    public static void reportListShow() {
        report("list_show", null, null, null);
    }

    public static void reportDetailShow(String type, String module, String code) {
        report("detail_show", type, module, code);
    }

    public static void reportDocClick(String type, String module, String code) {
        report("doc_click", type, module, code);
    }

    private static void report(String action, String type, String module, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        // The check looks at type alone: when type is null, module and code are left out even if
        // given; when type is set, a null module or code is still put.
        if (type != null) {
            params.put("type", type);
            params.put("module", module);
            params.put("code", code);
        }
        PageStater.onEvent(EVENT, params);
    }
}

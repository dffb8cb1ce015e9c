package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.log.Logger;

/**
 * Reports what the behaviour check collects. For now an account API error is only logged; the
 * behaviour check, when it is in the build, collects these reports.
 */
public class BehaviourCheckReporter {

    public static void handleAccountApiError(int code, String msg) {
        Logger.log("account api error " + code + ": " + msg);
    }
}

/*
 * Times the core init flow under one "CoreInit" timer and reports its end to SdkInitController. On
 * success the two user ids are read from AccountInitStep's static fields, so that step must have
 * run earlier in the flow. After reporting, events held back during init are flushed, the
 * detection float view is shown and the behaviour check is started.
 */
package com.ss.union.game.sdk.core.base.init.listener;

import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviourCheck;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitController;
import com.ss.union.game.sdk.core.base.init.step.AccountInitStep;

/**
 * Hands the end of the init flow on to SdkInitController, which tells the game.
 */
public class InitListenerRegistrar implements FlowList.FlowListener {
    /**
     * The one key for start and both ends, so the timer they share is measured.
     */
    private static final String TIMER = "CoreInit";

    @Override
    public void onStart() {
        InitTime.getInstance().start(TIMER);
    }

    @Override
    public void onFinish() {
        InitTime.getInstance().end(TIMER);
        // The ids are read only now, after the flow ends, so they hold what AccountInitStep
        // stored; the last argument is always an empty string.
        SdkInitController.notifyInitSuccess(AccountInitStep.getOldUid(), AccountInitStep.getNewUid(),
                AppLogManager.getInstance().getSsid(), "");
        // events held back until init succeeded go out now
        PageStater.flush();
        LGDetectionManager.getDetectionApi().showFloatView();
        BehaviourCheck.start();
    }

    @Override
    public void onFail(int code, String message) {
        // The timer is closed on failure too, so a failed run is still measured.
        InitTime.getInstance().end(TIMER);
        SdkInitController.notifyInitFailed(code, message);
    }
}

package com.ss.union.game.sdk.core.base.init.step;

import android.content.Context;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;

/**
 * The first step of both flows: the SDK's one-time core set-up on the application context.
 */
public class AppContextStep extends FlowItem {
    private final Context context;

    public AppContextStep(Context context) {
        this.context = context;
    }

    @Override
    public void doIt() {
        // The set-up runs within this call, and the step finishes right after it returns.
        GameSdkCoreInit.init(context);
        finish();
    }

    @Override
    public String toString() {
        return "AppContextStep";
    }
}

package com.ss.union.game.sdk.core.base.init.step;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * Starts the optional modules that the game ships: each is reached by name, and one that is
 * absent is passed over.
 */
public class PluginInitStep extends FlowItem {
    /**
     * These are full class names looked up at runtime. A class missing from the build is logged,
     * and the step does not fail.
     */
    private static final String[] PLUGINS = {"com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl"};

    @Override
    public void doIt() {
        for (String plugin : PLUGINS) {
            try {
                // Only the static getInstance is called; its return value is dropped.
                Reflect.onClass(plugin).call("getInstance");
                LogCoreUtils.logInit("plugin started: " + plugin);
            } catch (ReflectException e) {
                LogCoreUtils.logInit("plugin absent: " + plugin);
            }
        }
        // The step always finishes, whichever plugins were found.
        finish();
    }

    @Override
    public String toString() {
        return "PluginInitStep";
    }
}

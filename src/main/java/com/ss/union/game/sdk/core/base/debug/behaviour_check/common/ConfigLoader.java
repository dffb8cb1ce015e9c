package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Loads the error catalogue, the asset lg_behaviour_check_config.json:
 * {type: {module: {code: {error, guide, doc, block}, "default": {guide, doc}}}}.
 */
public class ConfigLoader {
    static final String ASSET = "lg_behaviour_check_config.json";

    /**
     * @return the catalogue, or null when it can't be read
     */
    public static JSONObject load() {
        // try-with-resources closes the asset on every path, failures included.
        try (InputStream in = GlobalApplicationUtils.getContext().getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read gives -1 at the end of the asset, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtils.log("BehaviourCheck", "load " + ASSET + " fail: " + e);
            return null;
        }
    }
}

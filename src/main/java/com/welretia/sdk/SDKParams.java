package com.welretia.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The packaging parameters, read from the asset file welretia_sdk_params.properties.
 */
public class SDKParams {
    static final String FILE = "welretia_sdk_params.properties";
    private final Properties values = new Properties();

    SDKParams(Context context) {
        // A missing or unreadable file is only logged and leaves values empty. getString then
        // returns null and getBoolean throws for every key.
        try (InputStream in = context.getAssets().open(FILE)) {
            values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            WelretiaSDK.getInstance().getLogUtil().error(FILE + " not read: " + e);
        }
    }

    /** The value, or null when the key is absent. */
    public String getString(String key) {
        return values.getProperty(key);
    }

    /** Throws when the key is absent or its value is neither true nor false. */
    public boolean getBoolean(String key) {
        String value = values.getProperty(key);
        // Case is ignored, so "TRUE" and "False" both parse. An absent key gives null and throws.
        if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
            throw new IllegalArgumentException("no boolean param " + key + ": " + value);
        }
        return Boolean.parseBoolean(value);
    }
}

/*
 * Wraps one SharedPreferences file in a small object: each getInstance call opens the named file,
 * the shorter overloads fill in the default name and private mode, and the put and get pairs read
 * and write single keys.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name, read through the application context. Writes are applied at once.
 */
public class SPUtils {
    private static final String DEFAULT_NAME = "lg_sdk_sp";
    private final SharedPreferences sp;

    /**
     * Requires the global context to be set already; with none, getSharedPreferences is called on
     * null and throws.
     */
    private SPUtils(String name, int mode) {
        sp = GlobalApplicationUtils.getContext().getSharedPreferences(name, mode);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SPUtils getInstance(String name) {
        return getInstance(name, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; Android hands back the same SharedPreferences for one
     * name within a process, so wrappers of one name share their data.
     */
    public static SPUtils getInstance(String name, int mode) {
        return new SPUtils(name, mode);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a following get
     * already sees the value.
     */
    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}

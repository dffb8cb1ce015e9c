/*
 * Stand-in for the maker's event service (AppLog), which can't be had. It registers the device
 * once per install (random ids kept in SharedPreferences), records every event it is given so a
 * run can list them, and keeps the A/B config: a remote config set through setRemoteAbConfig is
 * delivered to the listener once the service has started, and getAbConfig answers from the config
 * last delivered. Nothing is sent anywhere.
 */
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppLog {

    /**
     * What the service tells its host, on the main thread.
     */
    public interface Listener {
        /**
         * The device is registered. oaid is "" here: no vendor OAID provider on this device.
         */
        void onDeviceRegistered(String did, String iid, String oaid);

        /**
         * A remote A/B config has arrived; isNewUser is true on the run that registered the device.
         */
        void onRemoteAbConfigGet(boolean isNewUser, JSONObject abConfig);
    }

    private static final String SP_NAME = "applog_stand_in";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final List<JSONObject> events = new ArrayList<>();
    private static JSONObject header = new JSONObject();
    private static Listener listener;
    private static boolean started;
    private static boolean newUser;
    private static String did = "";
    private static String iid = "";
    private static String ssid = "";
    private static JSONObject abConfig;
    private static JSONObject remoteAbConfig;

    private AppLog() {
    }

    /**
     * Starts the service for an app: registers the device (ids are made on the first run and kept)
     * and delivers a remote A/B config if one is set. The header goes with every recorded event.
     */
    public static synchronized void init(Context context, String appId, String channel,
                                         Map<String, String> customHeader, Listener l) {
        JSONObject h = new JSONObject(customHeader);
        try {
            h.put("app_id", appId);
            h.put("channel", channel);
        } catch (JSONException ignored) {
        }
        header = h;
        listener = l;
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        newUser = !sp.contains("did");
        if (newUser) {
            SecureRandom random = new SecureRandom();
            sp.edit().putString("did", String.valueOf(Math.abs(random.nextLong() >> 1)))
                    .putString("iid", String.valueOf(Math.abs(random.nextLong() >> 1)))
                    .putString("ssid", UUID.randomUUID().toString())
                    .apply();
        }
        did = sp.getString("did", "");
        iid = sp.getString("iid", "");
        ssid = sp.getString("ssid", "");
        started = true;
        final String d = did;
        final String i = iid;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Listener current = listener();
                if (current != null) {
                    current.onDeviceRegistered(d, i, "");
                }
            }
        });
        if (remoteAbConfig != null) {
            deliverAbConfig();
        }
    }

    /**
     * Sets the A/B config the service's server hands out; delivered now if the service has
     * started, else when it starts.
     */
    public static synchronized void setRemoteAbConfig(JSONObject config) {
        remoteAbConfig = config;
        if (started && config != null) {
            deliverAbConfig();
        }
    }

    private static void deliverAbConfig() {
        final JSONObject config = remoteAbConfig;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                boolean isNew;
                synchronized (AppLog.class) {
                    abConfig = config;
                    isNew = newUser;
                }
                Listener current = listener();
                if (current != null) {
                    current.onRemoteAbConfigGet(isNew, config);
                }
            }
        });
    }

    private static synchronized Listener listener() {
        return listener;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params != null ? params : new JSONObject());
            record.put("header", header);
        } catch (JSONException ignored) {
        }
        events.add(record);
    }

    /**
     * The events recorded so far, oldest first: event, params, header.
     */
    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    /**
     * The value of key in the A/B config last delivered, or defaultValue when there is none or it
     * is of another type.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getAbConfig(String key, T defaultValue) {
        Object value = abConfig == null ? null : abConfig.opt(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    public static synchronized String getSsid() {
        return ssid;
    }

    public static synchronized String getDid() {
        return did;
    }

    public static synchronized String getIid() {
        return iid;
    }
}

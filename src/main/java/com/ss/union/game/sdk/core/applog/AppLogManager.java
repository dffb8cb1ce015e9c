package com.ss.union.game.sdk.core.applog;

import com.bytedance.applog.AppLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's side of the event service: its device ids, and the listeners for the OAID and the
 * remote A/B config, which may register before the service starts (EventReporter hands on what the
 * service tells).
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();

    private final List<AppLogOaidListener> oaidListeners = new CopyOnWriteArrayList<>();
    private final List<AppLogAbConfigGetListener> abConfigListeners = new CopyOnWriteArrayList<>();
    private volatile String oaid;

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * The device id from the service's registration, "" before it.
     */
    public String getDid() {
        return AppLog.getDid();
    }

    /**
     * The install id from the service's registration, "" before it.
     */
    public String getSsid() {
        return AppLog.getSsid();
    }

    public String getIid() {
        return AppLog.getIid();
    }

    /**
     * Called at once when the OAID is known, else when it arrives.
     */
    public void registerOaidListener(AppLogOaidListener listener) {
        if (listener == null) {
            return;
        }
        // The volatile field is read once, so the null check and the call use the same value.
        String known = oaid;
        if (known != null) {
            listener.onOaidLoaded(known);
        } else {
            oaidListeners.add(listener);
        }
    }

    public void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        if (listener != null) {
            abConfigListeners.add(listener);
        }
    }

    public void onOaidLoaded(String oaid) {
        // Stored before the listeners are told, so a listener registering after this is called at
        // once instead of being queued.
        this.oaid = oaid;
        for (AppLogOaidListener listener : oaidListeners) {
            // Each queued listener is removed before its call, so it is told once; the
            // copy-on-write list allows removal while iterating.
            oaidListeners.remove(listener);
            listener.onOaidLoaded(oaid);
        }
    }

    public void onRemoteAbConfigGet(boolean isNewUser, String abConfig) {
        // A/B listeners are never removed and hear every later arrival too.
        for (AppLogAbConfigGetListener listener : abConfigListeners) {
            listener.onRemoteAbConfigGet(isNewUser, abConfig);
        }
    }
}

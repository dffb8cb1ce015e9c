package com.welretia.sdk;

import android.app.Activity;
import android.app.Application;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.welretia.sdk.log.LogUtil;
import com.welretia.sdk.utils.newDialog.AgreementDialog;

/**
 * The channel layer's entry. A game sets its listener and calls init with its Activity: the
 * packaging parameters are loaded, the agreement dialog is shown, and once the player agrees the
 * channel's plugins are created (ads first, then user) by class name, each through its
 * (Activity) constructor. The game then logs in and shows rewarded videos through them; the
 * plugins report back through onChannelInitialized and onChannelLogin.
 */
public class WelretiaSDK {
    /** The player refused the agreement: no plugin was created. */
    public static final int CODE_UN_AGREE = 1;
    /** A plugin could not be created; msg is its class name. */
    public static final int CODE_PLUGIN_MISSING = 2;
    /** No plugin serves the call, or it doesn't support it; msg is the call. */
    public static final int CODE_NOT_SUPPORTED = 3;

    static final String ADS_PLUGIN = "com.welretia.sdk.channel.ohayooo.ad.OhayooAd";
    static final String USER_PLUGIN = "com.welretia.sdk.channel.ohayoo.OhayooUser";

    /**
     * getInstance creates this lazily under the class lock, and nothing ever resets it.
     */
    private static WelretiaSDK instance;

    private final LogUtil log = LogUtil.of("Welretia", "WelretiaSDK");
    private Application application;
    /**
     * The Activity last passed to init.
     */
    private Activity context;
    private SDKParams sdkParams;
    private WelretiaSDKListener listener;
    private IUser user;
    private IAds ads;

    public static synchronized WelretiaSDK getInstance() {
        if (instance == null) {
            instance = new WelretiaSDK();
        }
        return instance;
    }

    public void setSDKListener(WelretiaSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Returns before the player answers. Plugins exist only after agree runs, so login and
     * rewardedVideoAd called earlier report CODE_NOT_SUPPORTED.
     */
    public void init(final Activity activity) {
        context = activity;
        application = activity.getApplication();
        sdkParams = new SDKParams(activity);
        final AgreementDialog dialog = new AgreementDialog(activity);
        dialog.setAgreeDialogLister(new AgreementDialog.AgreeDialogLister() {
            @Override
            public void agree() {
                dialog.dismiss();
                // A failed ads plugin leaves ads null, but the user plugin is still tried. Each
                // failure is reported on its own.
                ads = (IAds) createPlugin(ADS_PLUGIN, activity);
                user = (IUser) createPlugin(USER_PLUGIN, activity);
            }

            @Override
            public void unAgree() {
                dialog.dismiss();
                // No plugin is created, and the agreement is asked again only if init runs again.
                report(CODE_UN_AGREE, "agreement refused");
            }
        });
        dialog.show();
    }

    private Object createPlugin(String className, Activity activity) {
        try {
            // A plugin needs a public constructor that takes exactly one Activity. An exception
            // thrown inside that constructor is caught here as well. A class that doesn't
            // implement the interface fails at the caller's cast instead.
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            log.error("plugin " + className + " not created: " + e);
            report(CODE_PLUGIN_MISSING, className);
            return null;
        }
    }

    public void login() {
        // A user plugin that doesn't name login is treated like a missing one.
        if (user != null && user.isSupportMethod("login")) {
            user.login();
        } else {
            report(CODE_NOT_SUPPORTED, "login");
        }
    }

    public void rewardedVideoAd(IAdsListener iAdsListener) {
        if (ads != null) {
            ads.rewardedVideoAd(iAdsListener);
        } else {
            report(CODE_NOT_SUPPORTED, "rewardedVideoAd");
        }
    }

    /**
     * Plugins call this. Without a listener, the event is only logged.
     */
    public void onChannelInitialized() {
        log.parameter("channel initialized");
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    public void onChannelLogin(UserInfo userInfo) {
        log.parameter("login " + userInfo);
        if (listener != null) {
            listener.onLoginSuccess(userInfo);
        }
    }

    /**
     * Outcomes are dropped without a trace while no listener is set.
     */
    private void report(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void runOnMainThread(Runnable runnable) {
        MainThreadExecutor.post(runnable);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public LogUtil getLogUtil() {
        return log;
    }
}

/*
 * Connects the game to the channel SDK through one shared instance. InitoHaYooSDK registers
 * anti-addiction, real-name and A/B config callbacks, then starts LGSDKCore. Init success is
 * forwarded to WelretiaSDK.onChannelInitialized. Login success is forwarded to
 * WelretiaSDK.onChannelLogin, after which a login event is recorded through oHayooTools and
 * rewarded video is preloaded through AdSDK. The A/B callback stores the watchAgain group in
 * oHayooTools as a flag that other code reads through getABTest. An anti-addiction trigger, or an
 * init failure with code -1, ends the app through exitGame.
 */
package com.welretia.sdk.channel.ohayoo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.channel.ohayoo.upload.oHayooTools;
import com.welretia.sdk.channel.ohayooo.ad.AdSDK;
import com.welretia.sdk.log.LogUtil;
import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

public class OhayooSDK {
    public LogUtil log = LogUtil.of("oHaYoo","渠道SDK");
    /**
     * Read from the moreVideo packaging parameter on each login success. When that parameter can't
     * be read, it keeps its current value, which is false until first set; the second video
     * preload runs only when it is true.
     */
    private Boolean moreVideo = false;
    /**
     * Holder idiom: the JVM builds sInstance once, on the first getInstance call, under
     * class-initialization locking, so no explicit synchronization is needed.
     */
    private static class OhayooSDKHolder {
        private static final OhayooSDK sInstance = new OhayooSDK();
    }
    public static final OhayooSDK getInstance() {
        return OhayooSDK.OhayooSDKHolder.sInstance;
    }


    /**
     * All three global callbacks are registered before LGSDKCore.init, so events raised during or
     * right after init find a handler. Both activity and application are kept by these callbacks for
     * the life of the process.
     */
    public void InitoHaYooSDK(Application application, final Activity activity){
        log.parameter("InitoHaYooSDK");
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction() {
                //触发防沉迷，强制退出游戏
                exitGame(activity);
            }
        });

        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameInfoValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                log.d("onSuccess isRealNameValid : " + isRealNameInfoValid + "--isAdult = " + isAdult);
                Toast.makeText(activity, "实名成功:", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Toast.makeText(activity, "实名失败:" + msg, Toast.LENGTH_SHORT).show();
            }
        });

        LGSDKCore.registerAbConfigGetListener(new AppLogAbConfigGetListener() {
            @Override
            public void onRemoteAbConfigGet(boolean isNewUser, String abConfig) {
                log.d("onRemoteAbConfigGet:" + abConfig + " boolean:" + isNewUser + " SSID:" + AppLog.getSsid());
                // The group is read from AppLog by key rather than parsed out of abConfig; the
                // empty-string default sends a missing key to the final else branch.
                String watchAgainGroup = AppLog.getAbConfig("watchAgain", "");
                // Only the exact value noWatch turns the flag off. For example, "watch" gives
                // true, a missing key ("") gives true, and any other group name also gives true.
                if (watchAgainGroup.equals("noWatch")) {
                    Log.d("WelretiaSDK", "ABTest-noWatch");
                    oHayooTools.getInstance().setABTest(false);
                }else if (watchAgainGroup.equals("watch")) {
                    oHayooTools.getInstance().setABTest(true);
                    Log.d("WelretiaSDK","ABTest-watch");
                }else {
                    oHayooTools.getInstance().setABTest(true);
                    Log.d("WelretiaSDK","ABTest-未定分组-默认开启");
                }

            }
        });

        // Only onInitSuccess reports the channel as initialized to WelretiaSDK. On failure nothing
        // is reported, so the caller never gets a completion signal.
        LGSDKCore.init(application, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String uiEnvironment, String msdkEnv, String buildChannel, String clientId) {
                WelretiaSDK.getInstance().onChannelInitialized();
            }

            @Override
            public void onInitFailed(int errCode, String msg) {
                Log.d("WelretiaSDK", "初始化失败:" + msg);
                // Only error code -1 shows the notice and schedules an exit; any other code is
                // just logged and the app keeps running uninitialized.
                if (errCode == -1) {
                    Toast.makeText(activity, "加载资源失败，请检查网络设置，3s后将强制退出游戏", Toast.LENGTH_LONG).show();
                    // new Handler() posts to the Looper of the thread running this callback; the
                    // 3000 ms delay matches the three seconds announced in the toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitGame(activity);
                        }
                    }, 3000);
                }
            }
        });
    }


    /**
     * Holds the activity passed to the most recent Login call.
     */
    static Activity mActivity;
    public void Login(final Activity activity){
        mActivity = activity;

        // The global callback is set before loginNormal so that the result of this login reaches
        // it.
        LGAccountManager.getAccountService().setGlobalLoginCallback(new LGGlobalLoginCallback() {
            @Override
            public void onSuccess(User user, int prevLoginType) {
                log.parameter("登录成功："+"token" + user.token + " open id:" + user.open_id);
                // The game is told of the login before the tracking event and the ad preloads run.
                WelretiaSDK.getInstance().onChannelLogin(
                        new UserInfo(user.open_id, "0", user.token));

                oHayooTools.getInstance().gt_log_in("游客登录");
                AdSDK.getInstance().preLoadVideo();
                // The catch covers a missing moreVideo packaging parameter: it only logs, so
                // moreVideo keeps its previous value.
                try {
                    moreVideo = WelretiaSDK.getInstance().getSDKParams().getBoolean("moreVideo");
                }catch (Exception e){
                    Log.d("WelretiaSDK", "获取moreVideo报错 没有添加这个打包参数");
                }
                if (moreVideo) {
                    AdSDK.getInstance().preLoadVideo2();
                }
            }
            @Override
            public void onFail(LGSDKResult data, int prevLoginType) {
                log.parameter("登录失败："+data.getMsg());
            }
        });
        LGAccountManager.getAccountService().loginNormal(activity);
    }

    /**
     * Looks up a named string among the SDK packaging parameters.
     */
    private static String getKey(String signName){
        return WelretiaSDK.getInstance().getSDKParams().getString(signName);
    }

    /**
     * Calls finishAndRemoveTask on each task this app owns, closing its activities and dropping
     * them from recents; it does not itself kill the process.
     */
    private void exitGame(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}

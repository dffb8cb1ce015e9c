/*
 * Flow step that fetches the server's privacy settings, saves any non-empty protocol URLs, and
 * then either finishes or first shows the privacy popup. The popup is shown only when the server
 * asks for it and the user has not already agreed in local storage. If there is no top activity
 * yet, it waits for the next resumed activity and tries again. A network error, a missing popup
 * flag and a closed popup all end in finishPrivacyCheck, which finishes on the main thread.
 */
package com.ss.union.game.sdk.core.init.steps;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import org.json.JSONObject;

public class PrivacyPolicyInit extends FlowItem {
    @Override
    public void doIt() {
        requestPrivacyConfig();
    }

    private void requestPrivacyConfig() {
        // Records a PRIVACY detection entry before the request is sent.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        // Posts the platform, package name, app version name and code, and a fixed SDK version
        // value; the answer arrives in one of the two callbacks below.
        CoreNetClient.post(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG).param("device_platform", "android").param("package", DeviceUtils.getAppPackageName()).param("version_name", DeviceUtils.getVersionName()).param("version_code", DeviceUtils.getVersionCode()).param("sdk_version", "2441").api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                // On a network failure the popup is skipped and the step finishes.
                handlePrivacyConfig(false);
            }

            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);

                // Stays false if data is missing or parsing throws, so a malformed response leads
                // to no popup.
                boolean usePrivacyPopup = false;
                try {
                    JSONObject data = response.data.optJSONObject("data");
                    if (data != null) {
                        usePrivacyPopup = data.optBoolean("use_privacy_popup");
                        try {
                            String userProtocol = data.optString("user_protocol");
                            // Empty URLs are not passed to LGPrivacyPolicyManager.
                            if (!TextUtils.isEmpty(userProtocol)) {
                                LGPrivacyPolicyManager.saveServerUserProtocolUrl(userProtocol);
                            }
                            String privacyProtocol = data.optString("privacy_protocol");
                            if (!TextUtils.isEmpty(privacyProtocol)) {
                                LGPrivacyPolicyManager.saveServerPrivacyProtocolUrl(privacyProtocol);
                            }
                            String identifyProtocol = data.optString("identify_protocol");
                            if (!TextUtils.isEmpty(identifyProtocol)) {
                                LGPrivacyPolicyManager.saveServerIdentifyProtocolUrl(identifyProtocol);
                            }

                            // Saved on every successful response, as false when the key is
                            // missing.
                            LGPrivacyPolicyManager.saveIsNewPersonalProtectProtocol(
                                    data.optBoolean("is_new_personal_protect_protocol", false));
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Throwable ignored) {
                }

                // An agreement stored earlier overrides the server's popup flag, so an agreed user
                // never sees the popup again.
                if(isPrivacyAgreed()) {
                    finishPrivacyCheck();
                } else {
                    handlePrivacyConfig(usePrivacyPopup);
                }
            }
        });
    }

    private void handlePrivacyConfig(boolean usePrivacyPopup) {
        if (usePrivacyPopup) {
            showPrivacyPopup();
        } else {
            finishPrivacyCheck();
        }
    }

    /**
     * Needs a top activity to show the fragment; without one it registers a one-shot wait and
     * returns, and the retry comes back into this method.
     */
    public void showPrivacyPopup() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            waitForActivity();
            return;
        }

        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Init timing is paused while the user reads the popup and resumed in onFinish.
                InitTime.getInstance().ignoreStart("CoreInit");
                PrivacyPolicyFragment.show(new PrivacyPolicyFragment.Callback() {
                    @Override
                    public void onFinish() {
                        InitTime.getInstance().ignoreEnd("CoreInit");
                        finishPrivacyCheck();
                    }
                });
            }
        });
    }

    private void waitForActivity() {
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // Unregisters on the first resume, so each wait triggers only one retry.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                // ActivityUtils records the activity as top only after its callbacks have run.
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPrivacyPopup();
                    }
                }, 0);
            }
        });
    }

    /**
     * The single exit path for the step: it records the detection entry and then calls finish on
     * the main thread.
     */
    private void finishPrivacyCheck() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗回调成功，检测未通过", LGDetectionConstant.DetectionState.PASS);
                finish();
            }
        });
    }

    private boolean isPrivacyAgreed() {
        boolean privacyAgreed = false;
        try {
            // Reads a flag from the lg_init_config preferences; a missing key or a thrown error
            // counts as not agreed.
            privacyAgreed = SPUtils.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable e) {
        }
        return privacyAgreed;
    }

    @Override
    public String toString() {
        return "PrivacyPolicyInit";
    }
}

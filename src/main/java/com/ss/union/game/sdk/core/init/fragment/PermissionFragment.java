/*
 * Runs a runtime-permission request as a dialog fragment and reports which permissions ended up
 * granted or denied. The static requestPermission checks the current state of each permission. It
 * either answers the callback at once or shows this fragment with only the permissions still worth
 * asking for. Once shown, the fragment saves a request time per permission in the "lg_init_config"
 * preferences, which the time-limited check reads later. It then asks through the reminder manager
 * and runs checkResult. checkResult either shows a retry or settings dialog or calls
 * finishWithResult, which recomputes the lists, invokes the callback and closes the fragment.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.permission.PermissionMaster;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.permission.LGPermissionService;
import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.SettingUtils;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

public class PermissionFragment extends BaseFragment<LGRequestPermissionCallback, BasePresenter> {

    private static final String TAG = "PermissionRequest";
    // 相同权限申请间隔两天以上才能再次申请(单位毫秒)
    public static final int SKIP_INTERVAL_MILLIS = 48 * 3600 * 1000;
    public final static String KEY_SKIP_TIME_SPACE = "key_skip_time_space";
    public final static String KEY_TARGET_PERMISSION = "key_target_permission";

    /**
     * Request code passed to the settings page; onActivityResult re-checks the result only when
     * this code comes back.
     */
    public static final int REQUEST_CODE_SETTING = 10010;
    /**
     * True means every missing permission is asked for and every missing one can open a dialog.
     * False means the 48-hour throttle applies and only READ_PHONE_STATE picks the dialog.
     */
    private boolean isSkipTime = false;
    private String[] permissions;
    private View contentView;
    private TextView titleView;
    private TextView warningView;
    private TextView allowButton;
    private TextView denyButton;
    private int orientation = -1;
    /**
     * Filled only by finishWithResult, from the live permission state at that moment.
     */
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;

    /**
     * Entry point. With no top activity or an empty or null array, the callback gets an empty
     * granted list and all given permissions as denied (empty if the array is null), and no
     * fragment is created.
     */
    public static void requestPermission(boolean isSkipTime, String[] permissions, LGRequestPermissionCallback callback) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || permissions == null || permissions.length <= 0) {
            LogDevKitUtils.logPermission("startRequestPermission error IllegalArgumentException");
            if (callback != null) {
                callback.onRequestPermissionResult(new ArrayList<String>(),
                        permissions == null ? new ArrayList<String>() : Arrays.asList(permissions));
            }
            return;
        }
        // The check splits the input into granted and denied. It also picks the subset to actually
        // request, which may be empty even when some are denied.
        PermissionCheckResult result;
        if (isSkipTime) {
            result = checkPermissions(activity, permissions);
        } else {
            result = checkPermissionsWithTimeLimit(activity, permissions);
        }
        // Only the permissions picked for requesting are passed to the fragment. Already-granted
        // or throttled ones are re-read later by finishWithResult only if they are in that array.
        if (result.permissionsToRequest.size() > 0) {
            LogDevKitUtils.logPermission("startRequestPermission: " + result.permissionsToRequest);
            String[] parray = result.permissionsToRequest.toArray(new String[result.permissionsToRequest.size()]);
            PermissionFragment fragment = newInstance(isSkipTime, parray, callback);
            new OperationBuilder(fragment).animation(OperationBuilder.Animation.NONE).show();
        } else {
            LogDevKitUtils.logPermission("startRequestPermission There is no permission to request");
            if (callback != null) {
                callback.onRequestPermissionResult(result.grantedPermissions, result.deniedPermissions);
            }
        }
    }

    /**
     * Skip-time mode: every permission that is not granted is both counted as denied and queued
     * for a request.
     */
    private static PermissionCheckResult checkPermissions(Activity activity, String[] permissions) {
        PermissionCheckResult result = new PermissionCheckResult();
        for (String permission : permissions) {
            if (PermissionMaster.createDynamicPermissionMaster().isGranted(activity, permission)) {
                result.grantedPermissions.add(permission);
            } else {
                result.deniedPermissions.add(permission);
                result.permissionsToRequest.add(permission);
            }
        }
        return result;
    }

    /**
     * Time-limited mode: a missing permission is requested if it was never asked (stored time -1).
     * Otherwise it is requested only when at least SKIP_INTERVAL_MILLIS have passed and the user
     * has not chosen "don't ask again".
     */
    private static PermissionCheckResult checkPermissionsWithTimeLimit(Activity activity, String[] permissions) {
        PermissionCheckResult result = new PermissionCheckResult();
        for (String permission : permissions) {
            if (PermissionMaster.createDynamicPermissionMaster().isGranted(activity, permission)) {
                result.grantedPermissions.add(permission);
            } else {
                result.deniedPermissions.add(permission);
                long lastReqTime = getLastRequestTime(permission);
                boolean hasReq = lastReqTime != -1;
                // Example: asked at T, now T + 100,000,000 ms; 100,000,000 < 172,800,000, so the
                // permission stays denied and is not requested. When lastReqTime is -1 this value
                // is not used.
                boolean notInInterval = System.currentTimeMillis() - lastReqTime >= SKIP_INTERVAL_MILLIS;
                if (!hasReq) {
                    result.permissionsToRequest.add(permission);
                } else if (notInInterval && shouldShowRationale(activity, permission)) {
                    result.permissionsToRequest.add(permission);
                }
            }
        }
        return result;
    }

    // True unless the user has chosen not to be asked again for this permission.
    private static boolean shouldShowRationale(Activity activity, String permission) {
        return !PermissionMaster.createDynamicPermissionMaster().isSelectedNoPrompt(activity, permission);
    }

    /**
     * Packs the mode flag and permission array into the fragment arguments, where initArgument
     * reads them back, and attaches the callback directly to the instance.
     */
    private static PermissionFragment newInstance(boolean isSkipTime, String[] permissions, LGRequestPermissionCallback callback) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SKIP_TIME_SPACE, isSkipTime);
        args.putStringArray(KEY_TARGET_PERMISSION, permissions);
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected boolean initArgument(Bundle args) {
        // Restores the fields set by newInstance; without arguments, permissions stays null and
        // hasPermissions reports false.
        if (args != null) {
            isSkipTime = args.getBoolean(KEY_SKIP_TIME_SPACE, false);
            permissions = args.getStringArray(KEY_TARGET_PERMISSION);
            LogDevKitUtils.logPermission("PermissionFragment argument isSkipTime =" + isSkipTime);
            LogDevKitUtils.logPermission("PermissionFragment argument permissions =" + Arrays.toString(permissions));
            return true;
        }
        return false;
    }

    @Override
    protected void initView() {
        contentView = findViewById("lg_request_permission_content");
        titleView = findViewById("lg_request_permission_title");
        warningView = findViewById("lg_request_permission_waring");
        allowButton = findViewById("lg_request_permission_allow");
        denyButton = findViewById("lg_request_permission_deny");
    }

    @Override
    protected void initData() {
        // Without the content view nothing is scheduled, so no request starts and the callback is
        // not invoked from this path.
        if (contentView != null) {
            // The 100 ms delay runs startRequest after the content view has been posted; it
            // hides the dialog content before the system prompts appear.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRequest();
                }
            }, 100);
        }
    }

    /**
     * Also re-entered from the deny dialog's allow button, so each retry hides the dialog again
     * and saves fresh request times.
     */
    private void startRequest() {
        hideContent();
        if (hasPermissions()) {
            requestPermissions(permissions);
        } else {
            // An empty permission list skips the system prompt and reports at once.
            finishWithResult();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
    }

    private boolean hasPermissions() {
        return permissions != null && permissions.length > 0;
    }

    /**
     * Times are saved before asking, so the next time-limited check sees this request however the
     * prompt ends.
     */
    private void requestPermissions(String[] permissions) {
        // 更新权限请求时间
        long requestTime = System.currentTimeMillis();
        for (String permission : permissions) {
            saveRequestTime(permission, requestTime);
        }

        Queue<LGPermissionEntity> permissionQueue = new ArrayDeque<>();
        for (String permission : permissions) {
            LGPermissionEntity entity = new LGPermissionEntity();
            entity.permission = permission;
            // Permissions without a known tip get null content.
            entity.content = getPermissionTip(permission);
            permissionQueue.add(entity);
        }
        LGPermissionService.getPermissionReminderManager().requestAndRemind(getActivity(), permissionQueue, new Runnable() {
            @Override
            public void run() {
                // When the reminder manager finishes, checkResult runs on the main thread after a
                // 100 ms delay.
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkResult();
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING) {
            checkResult();
        }
    }

    /**
     * Sends one analytics event each for location, storage and phone state: "1" granted, "2"
     * denied but can be asked again, "3" otherwise. All three are read regardless of which
     * permissions this request held.
     */
    private void reportPermissionStates() {
        if (getActivity() == null) {
            return;
        }
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit Location GET");
            PageStater.V1.onEvent("system_authority", "location_authorize", "1");
        } else if (shouldShowRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit Location DENY");
            PageStater.V1.onEvent("system_authority", "location_authorize", "2");
        } else {
            LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit Location FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "location_authorize", "3");
        }
        // Storage counts as granted only if both read and write are granted. It counts as "2" only
        // if both can still be asked, and any other mix reports "3".
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit SD GET");
            PageStater.V1.onEvent("system_authority", "file_authorize", "1");
        } else if (shouldShowRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                && shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit SD DENY");
            PageStater.V1.onEvent("system_authority", "file_authorize", "2");
        } else {
            LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit SD FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "file_authorize", "3");
        }
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit phone GET");
            PageStater.V1.onEvent("system_authority", "device_authorize", "1");
        } else if (shouldShowRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit phone DENY");
            PageStater.V1.onEvent("system_authority", "device_authorize", "2");
        } else {
            LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit phone FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "device_authorize", "3");
        }
    }

    /**
     * Decides what happens after a request round. It either shows the deny dialog, shows the "go
     * to settings" dialog, or ends with finishWithResult.
     */
    private void checkResult() {
        // Without a permission list the flow just reports and closes.
        if (hasPermissions()) {
            if (isSkipTime) {
                boolean isDenied = false;
                boolean isForeverDenied = false;
                // The first permission that is still missing decides which dialog is shown
                for (String permission : permissions) {
                    if (!PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                        if (shouldShowRationale(getActivity(), permission)) {
                            isDenied = true;
                            break;
                        } else {
                            isForeverDenied = true;
                            break;
                        }
                    }
                }
                if (isDenied) {
                    LogDevKitUtils.logPermission("PermissionFragment permission result show deny dialog");
                    showDenyDialog();
                } else if (isForeverDenied) {
                    LogDevKitUtils.logPermission("PermissionFragment permission result show forever deny dialog");
                    showForeverDenyDialog();
                } else {
                    LogDevKitUtils.logPermission("PermissionFragment permission result get permission");
                    finishWithResult();
                }
            } else {
                reportPermissionStates();
                // In time-limited mode only READ_PHONE_STATE decides the dialog, even when it was
                // not in the requested array. Any other missing permission goes straight to
                // finishWithResult.
                if (!PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                    if (shouldShowRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                        LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit show deny dialog");
                        showDenyDialog();
                    } else {
                        LogDevKitUtils.logPermission("PermissionFragment permission result TimeLimit show forever deny dialog");
                        showForeverDenyDialog();
                    }
                } else {
                    finishWithResult();
                }
            }
        } else {
            finishWithResult();
        }
    }

    /**
     * Builds fresh lists from the live permission state of the requested array, so the callback
     * reflects any grants made in the settings page. It then closes the fragment with back().
     */
    private void finishWithResult() {
        LogDevKitUtils.logPermission("PermissionFragment permission end");
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        if (hasPermissions()) {
            for (String permission : permissions) {
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                    grantedPermissions.add(permission);
                } else {
                    deniedPermissions.add(permission);
                }
            }
        }
        this.grantedPermissions = grantedPermissions;
        this.deniedPermissions = deniedPermissions;
        if (getCallback() != null) {
            getCallback().onRequestPermissionResult(this.grantedPermissions, this.deniedPermissions);
        }
        back();
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }

    /**
     * Deny dialog. "Allow" asks again through startRequest, and "deny" ends with the current result.
     */
    private void showDenyDialog() {
        // Only contentView is checked; the text views come from the same layout in initView. The
        // listeners are replaced each time the dialog is shown.
        if (contentView != null) {
            PageStater.V1.onEvent("device_authority", "forbid_show");
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_request_permission_waring1"));
            allowButton.setText(ResourceUtils.getString("lg_request_permission_allow"));
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageStater.V1.onEvent("device_authority", "click_allow");
                    startRequest();
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageStater.V1.onEvent("device_authority", "click_forbid_one");
                    finishWithResult();
                }
            });
        }
    }

    /**
     * Shown when a missing permission can no longer be prompted. The settings page is opened with
     * REQUEST_CODE_SETTING, so returning runs checkResult again, and that can show this dialog
     * once more.
     */
    private void showForeverDenyDialog() {
        if (contentView != null) {
            PageStater.V1.onEvent("device_authority", "forbid_never_show");
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_request_permission_waring2"));
            allowButton.setText(ResourceUtils.getString("lg_request_permission_go_setting"));
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageStater.V1.onEvent("device_authority", "click_to_setup");
                    // The fragment itself is passed, so onActivityResult receives the settings
                    // result.
                    SettingUtils.Permission.goToPermissionSettingPage(PermissionFragment.this, REQUEST_CODE_SETTING);
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageStater.V1.onEvent("device_authority", "click_forbid_two");
                    finishWithResult();
                }
            });
        }
    }

    /**
     * Called at the start of every request round so the dialog does not cover the system prompts.
     */
    private void hideContent() {
        if (contentView != null) {
            this.contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width is only reapplied when the orientation actually changes. orientation starts
        // at -1, so the first change always applies.
        if (orientation == newConfig.orientation) {
            return;
        }
        orientation = newConfig.orientation;
        // The width is read again from the dimension resource and applied to the existing layout
        // params.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = ResourceUtils.getDimen("lg_request_permission_container_width");
        contentView.setLayoutParams(lp);
    }

    /**
     * Stores the time under the permission name plus "_time", for example READ_PHONE_STATE +
     * "_time". Any failure is ignored, so that permission is then treated by stored state alone.
     */
    public void saveRequestTime(String permission, long currentTime) {
        try {
            SPUtils.getInstance("lg_init_config").put(permission + "_time", currentTime);
        } catch (Throwable throwable) {
            //ignore
        }
    }

    /**
     * Returns -1 both when no time was stored and when reading fails; the time-limited check
     * treats either as never asked.
     */
    private static long getLastRequestTime(String permission) {
        long lastRequestTime = -1;
        try {
            lastRequestTime = SPUtils.getInstance("lg_init_config").getLong(permission + "_time", -1L);
        } catch (Throwable throwable) {
            //ignore
        }
        return lastRequestTime;
    }

    /**
     * The fine, coarse and group location names share one tip, and storage read and write share
     * another.
     */
    private static String getPermissionTip(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return ResourceUtils.getString("lg_permission_phone_state_tip");
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission_group.LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION: {
                return ResourceUtils.getString("lg_permission_location_tip");
            }
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                return ResourceUtils.getString("lg_permission_external_storage_tip");
            }
        }
        return null;
    }

    /**
     * Each checked permission lands in exactly one of the granted and denied lists.
     * permissionsToRequest holds only entries from denied.
     */
    private static class PermissionCheckResult {

        List<String> permissionsToRequest = new ArrayList<>();
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_permission";
    }
}

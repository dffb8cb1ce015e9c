/*
 * Flow step that requests the permissions listed in the lg_permission_request string-array
 * resource and then finishes, whatever the user grants. When that array is missing or empty, it
 * finishes without showing any request.
 */
package com.ss.union.game.sdk.core.init.steps;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限检查
 */
public class PermissionInit extends FlowItem {
    @Override
    public void doIt() {
        checkPermissions();
    }

    private void checkPermissions() {
        // A null result means the resource could not be read, which is handled the same way as an
        // empty list.
        String[] requestPermissions = ResourceUtils.getStringArray("lg_permission_request",null);
        LogDevKitUtils.logPermission("checkPermission: " + Arrays.toString(requestPermissions));
        if (requestPermissions != null && requestPermissions.length > 0) {
            // Init timing is paused while the permission prompt waits for the user and is resumed
            // in the callback.
            InitTime.getInstance().ignoreStart("CoreInit");
            PermissionFragment.requestPermission(false, requestPermissions, new LGRequestPermissionCallback() {
                @Override
                public void onRequestPermissionResult(List<String> successList, List<String> failList) {
                    onPermissionsHandled(successList, failList);
                    InitTime.getInstance().ignoreEnd("CoreInit");
                }
            });
        } else {
            // With nothing to request, the step finishes at once with empty success and failure
            // lists.
            onPermissionsHandled(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    /**
     * The results are not used; the step always finishes, and the finish call is posted so that it
     * runs on the main thread even when called from the permission callback.
     */
    public void onPermissionsHandled(List<String> successList, List<String> failList) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PermissionInit.this.finish();
            }
        });
    }

    @Override
    public String toString() {
        return "PermissionInit";
    }
}

package com.ss.union.game.sdk.core.base.init.callback;

import java.util.List;

/**
 * The result of a permission request: the permissions granted and those still denied.
 */
public interface LGRequestPermissionCallback {
    /**
     * The two lists split the permissions that were asked for by their outcome.
     */
    void onRequestPermissionResult(List<String> successList, List<String> failList);
}

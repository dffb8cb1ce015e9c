package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts; callable from any thread.
 */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void toast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalApplicationUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toasts the string resource of that name.
     */
    public void toastRes(String stringName) {
        toast(ResourceUtils.getString(stringName));
    }
}

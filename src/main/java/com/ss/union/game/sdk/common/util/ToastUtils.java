package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;
import android.view.View;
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
        // Null or empty messages show nothing, and that includes a Builder's text.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A toast must be shown from a thread with a Looper. Posting to the main thread lets any
        // thread call this.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalApplicationUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the builder's view as the toast; its text is shown only when it has no view.
     */
    @SuppressWarnings("deprecation")
    public void toast(final Builder builder) {
        // With no view, the text takes the plain path, so a Builder with neither view nor text
        // shows nothing.
        if (builder.view == null) {
            toast(builder.text);
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(GlobalApplicationUtils.getContext());
                // setView is deprecated, which is why the method carries the SuppressWarnings.
                toast.setView(builder.view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /** A toast with its own view. */
    public static class Builder {
        private View view;
        private String text;

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder toast(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Toasts the string resource of that name.
     */
    public void toastRes(String stringName) {
        // A missing string resource gives "", so no toast appears.
        toast(ResourceUtils.getString(stringName));
    }
}

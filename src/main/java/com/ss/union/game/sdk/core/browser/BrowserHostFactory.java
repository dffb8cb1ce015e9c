/*
 * Wraps either an SDK fragment page or an activity as a BrowserHost with the same three calls.
 * getContext returns the page's context, and startActivityForResult goes straight to the page, so
 * results come back through that page's onActivityResult. close is posted to the main thread, so
 * it returns before the page has actually closed.
 */
package com.ss.union.game.sdk.core.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

/**
 * Adapts an SDK page or an activity to BrowserHost. The JS object calls from its own thread, so
 * closing is moved to the main thread; results come back through the page's onActivityResult.
 */
public class BrowserHostFactory {

    public static BrowserHost create(final BaseFragment fragment) {
        return new BrowserHost() {
            @Override
            public Context getContext() {
                return fragment.getContext();
            }

            @Override
            public void close() {
                // Posted rather than called directly, so a close coming from the JS object's
                // thread runs on the main thread.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.close();
                    }
                });
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                fragment.startActivityForResult(intent, requestCode);
            }
        };
    }

    public static BrowserHost create(final Activity activity) {
        return new BrowserHost() {
            @Override
            public Context getContext() {
                // The activity itself serves as the context.
                return activity;
            }

            @Override
            public void close() {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                activity.startActivityForResult(intent, requestCode);
            }
        };
    }
}

/*
 * Stand-in for the maker's slider-captcha manager (the class keeps its shipped name). There is no
 * person here to slide the check, and the account stand-in never asks for one: a check that is
 * started anyway is reported passed, on the main thread.
 */
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(c_2 config) {
        return this;
    }

    /**
     * Runs a check of the given type over the activity; the callback hears the outcome.
     */
    public void a(Activity activity, int type, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(0, "", "");
            }
        });
    }
}

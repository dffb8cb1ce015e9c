/*
 * Stand-in for the maker's mediation ad SDK (com.bytedance.msdk), which can't be had: the error a
 * load or a show reports. It serves no real ads.
 */
package com.bytedance.msdk.api;

public class AdError {
    /** A load for an ad unit id that is empty or not one the platform issues (digits only). */
    public static final int ERROR_CODE_UNKNOWN_AD_UNIT = 40006;
    /** A show of an ad that is not loaded, already shown or destroyed. */
    public static final int ERROR_CODE_NOT_READY = 40007;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}

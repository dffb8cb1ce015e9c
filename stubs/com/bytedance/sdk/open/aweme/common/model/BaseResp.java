/*
 * Stand-in for the maker's open-API response base: the external app's answer, 0 on success, else
 * an error code and message.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    /** What the answer is to; 2 is an authorisation. */
    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}

/*
 * Stand-in for the maker's send-code query: the wait before a resend, or the error.
 */
package com.bytedance.sdk.account.mobile.query;

public class SendCodeQueryObj {
    public int mResendTime;
    public int mError;
    public String mErrorMsg;
}

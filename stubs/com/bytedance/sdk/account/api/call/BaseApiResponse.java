/*
 * Stand-in for the maker's account API reply: success, or an error code and message.
 */
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;
}

/*
 * Stand-in for the maker's account API reply to a phone request, with its query object.
 */
package com.bytedance.sdk.account.api.call;

public class MobileApiResponse<T> extends BaseApiResponse {
    public T mobileObj;
}

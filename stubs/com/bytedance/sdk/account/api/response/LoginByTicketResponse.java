/*
 * Stand-in for the maker's account API reply to a carrier-ticket login.
 */
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public class LoginByTicketResponse extends BaseApiResponse {
}

/*
 * Stand-in for the maker's phone-login query: the session the login opened.
 */
package com.bytedance.sdk.account.mobile.query;

public class QuickLoginQueryObj {
    public String mSessionKey;
}

/*
 * Stand-in for the maker's open-API request base: a request sent to the external app.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}

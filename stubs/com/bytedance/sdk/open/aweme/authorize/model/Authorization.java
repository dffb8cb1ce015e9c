/*
 * Stand-in for the maker's open-API authorisation: the request the game sends and the external
 * app's answer, which carries the auth code when the user agreed.
 */
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static final int TYPE = 2;

    public static class Request extends BaseReq {
        /** The permissions asked for, e.g. "user_info". */
        public String scope;
        /** The class name of the caller's activity that receives the answer. */
        public String callerLocalEntry;
    }

    public static class Response extends BaseResp {
        public String authCode;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}

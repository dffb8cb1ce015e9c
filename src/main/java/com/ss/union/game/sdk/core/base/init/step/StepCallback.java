package com.ss.union.game.sdk.core.base.init.step;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.flow.FlowItem;

import org.json.JSONObject;

/**
 * A step's server request: a failed one fails the step with the server's error, or with the
 * step's own code when the server gave none.
 */
abstract class StepCallback extends ICoreNetCallback<JSONObject, ACoreRequestPost> {
    private final FlowItem step;
    private final int code;

    StepCallback(FlowItem step, int code) {
        this.step = step;
        this.code = code;
    }

    @Override
    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
        // super runs first, so the base class's error handling still happens before the step
        // fails.
        super.onNetError(request, response);
        // A server code of 0 counts as no code and falls back to the step's own code. The step's
        // toString names it in the default message.
        step.fail(response.serverErrorCode != 0 ? response.serverErrorCode : code,
                response.serverErrorMsg != null ? response.serverErrorMsg : step + " request failed");
    }
}

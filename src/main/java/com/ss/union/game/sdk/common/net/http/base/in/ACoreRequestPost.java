package com.ss.union.game.sdk.common.net.http.base.in;

import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;

/**
 * A POST request; ACoreRequestPostJson is the form the client sends.
 */
public abstract class ACoreRequestPost extends ACoreRequest<ACoreRequestPost, OkPostBuilder> {

    /**
     * Protected, so a POST is only made through a subclass such as ACoreRequestPostJson.
     */
    protected ACoreRequestPost(OkPostBuilder builder) {
        super(builder);
    }

    /**
     * A POST whose params go out as one JSON object in the body.
     */
    public static class ACoreRequestPostJson extends ACoreRequestPost {

        public ACoreRequestPostJson(OkPostBuilder builder) {
            super(builder);
        }
    }
}

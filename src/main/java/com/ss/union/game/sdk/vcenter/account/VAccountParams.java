package com.ss.union.game.sdk.vcenter.account;

import com.ss.union.game.sdk.vcenter.param.VBridgeParams;

/**
 * The params of the game centre's account flows (login, bind, switch).
 */
public class VAccountParams {

    /**
     * Each call gives a new, empty builder, so flows never share params.
     */
    public static VBridgeParams.Builder builder() {
        return new VBridgeParams.Builder();
    }
}

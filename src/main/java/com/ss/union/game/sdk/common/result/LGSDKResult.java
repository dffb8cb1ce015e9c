package com.ss.union.game.sdk.common.result;

/**
 * A failed call's result as the game gets it: the code and the message.
 */
public class LGSDKResult {
    private final int code;
    private final String msg;

    /**
     * Both values are fixed here. Neither is checked, so msg may be null.
     */
    public LGSDKResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

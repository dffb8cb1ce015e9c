package com.ss.union.game.sdk.account.helper;

/**
 * Test numbers: the segment 1990000xxxx is kept for tests, gets no SMS and logs in with any
 * well-formed code.
 */
public class VirtualPhoneHelper {
    private static final String VIRTUAL_PREFIX = "1990000";
    public static final int CODE_LENGTH = 4;

    public static boolean isVirtualMobile(String mobile) {
        // Spaces are removed first, so "199 0000 1234" counts; null is never a test number.
        return mobile != null && mobile.replace(" ", "").startsWith(VIRTUAL_PREFIX);
    }

    /**
     * A code is CODE_LENGTH digits.
     */
    public static boolean isValidCode(String code) {
        // matches needs the whole string: "0123" passes, while "12345" and "12a4" fail.
        return code != null && code.matches("\\d{" + CODE_LENGTH + "}");
    }
}

package com.ss.union.game.sdk.common.util.reflect;

/**
 * A reflective lookup or call failed.
 */
public class ReflectException extends RuntimeException {
    public ReflectException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, so the underlying reflective error shows in the stack trace.
     */
    public ReflectException(Throwable cause) {
        super(cause);
    }
}

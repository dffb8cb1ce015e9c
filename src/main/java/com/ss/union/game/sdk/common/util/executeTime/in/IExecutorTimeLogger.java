/*
 * Receives each timing line InitTime writes about work and waiting.
 */
package com.ss.union.game.sdk.common.util.executeTime.in;

public interface IExecutorTimeLogger {
    void log(String content);
}

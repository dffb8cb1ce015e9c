package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

/**
 * One line of the behaviour check's log. A warning counts what it checked (count) and how many of
 * those passed (handled).
 */
public class BehaviourCheckEvent {

    public enum LogLevel {
        ERROR, WARNING, GUIDE, INFO
    }

    public final LogLevel level;
    public final LogModule module;
    /** what the catalogue says about it; null for a plain line */
    public final BehaviourCheckError detail;
    public final String content;
    /**
     * Set when the event is created, not when the posted addLog adds it to the log.
     */
    public final long timestamp = System.currentTimeMillis();
    /**
     * Mutable because addLog copies new counts into a warning the log already holds. For the
     * permission warning, count is 3 and handled is the number declared, e.g. 2 of 3.
     */
    public int count;
    public int handled;

    public BehaviourCheckEvent(LogLevel level, LogModule module, BehaviourCheckError detail, String content) {
        this.level = level;
        this.module = module;
        this.detail = detail;
        this.content = content;
    }
}

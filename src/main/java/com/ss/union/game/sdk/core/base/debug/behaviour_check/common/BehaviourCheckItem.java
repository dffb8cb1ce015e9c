package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

/**
 * Something the behaviour check found, as the log shows it.
 */
public interface BehaviourCheckItem {
}

package com.ss.union.game.sdk.core.base.crash;

/**
 * Wraps a game's callback in one of the same type that catches what the game's code throws and
 * reports it through CallbackStatisticsManager. A null callback stays null.
 */
public abstract class CallbackStatistics {

    protected abstract Object createWrapper(Object o);

    @SuppressWarnings("unchecked")
    public <T> T wrap(T callback) {
        if (callback == null) {
            return null;
        }
        // The cast is unchecked: createWrapper must return the callback's own type, or the caller
        // fails with a ClassCastException where it uses it.
        return (T) createWrapper(callback);
    }
}

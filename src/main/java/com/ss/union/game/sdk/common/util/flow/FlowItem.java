package com.ss.union.game.sdk.common.util.flow;

/**
 * One step of a FlowList. doIt runs on the main thread; the step calls finish when it is done,
 * there or later, or fail to stop the flow.
 */
public abstract class FlowItem {
    private FlowList flowList;

    /**
     * FlowList calls this each time the step runs. finish and fail work only while it is set.
     */
    void attach(FlowList flowList) {
        this.flowList = flowList;
    }

    public abstract void doIt();

    /**
     * Hands on to the next step. Only the first finish or fail of a run counts.
     */
    public void finish() {
        FlowList list = flowList;
        // Cleared before handing on, so a second finish, or a fail after a finish, does nothing
        // until the next attach.
        flowList = null;
        if (list != null) {
            list.next(this);
        }
    }

    public void fail(int code, String message) {
        FlowList list = flowList;
        flowList = null;
        if (list != null) {
            list.fail(this, code, message);
        }
    }
}

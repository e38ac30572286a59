package com.ss.union.game.sdk.common.util.flow;

/**
 * One step of a chain: doIt runs the step, finish ends it and starts the next one, once however
 * often the step is finished.
 */
public abstract class FlowItem {
    private FlowItem next;

    /**
     * Sets the item that starts when this one finishes, and returns it so a chain reads in order.
     */
    public FlowItem then(FlowItem next) {
        // Replaces any earlier next. a.then(b).then(c) runs a, then b, then c.
        this.next = next;
        return next;
    }

    public abstract void doIt();

    public void finish() {
        FlowItem next = this.next;
        // Cleared before next runs, so finishing again, even from inside next, starts nothing.
        this.next = null;
        if (next != null) {
            next.doIt();
        }
    }
}

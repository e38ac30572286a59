/*
 * Checks that FlowItem steps linked with then() run in order, each starting the next only when it
 * calls finish(). The step helper builds items that record their name and optionally finish at
 * once. A step that does not finish holds back the rest of its chain until finish() is called on
 * it from outside, as the second assertion shows.
 */
package com.ss.union.game.sdk.common.util.flow;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FlowItemTest {
    private final List<String> done = new ArrayList<String>();

    private FlowItem step(final String name, final boolean finishes) {
        return new FlowItem() {
            @Override
            public void doIt() {
                done.add(name);
                if (finishes) {
                    finish();
                }
            }
        };
    }

    @Test
    public void finishedItemStartsTheNextOfItsChain() {
        FlowItem first = step("privacy", true);
        FlowItem waiting = step("upgrade", false);
        first.then(step("appId", true)).then(waiting).then(step("buyout", true));
        first.doIt();
        assertEquals(Arrays.asList("privacy", "appId", "upgrade"), done);
        waiting.finish();
        assertEquals(Arrays.asList("privacy", "appId", "upgrade", "buyout"), done);
    }
}

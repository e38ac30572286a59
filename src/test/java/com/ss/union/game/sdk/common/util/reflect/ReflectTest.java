/*
 * Exercises the Reflect helper against a private nested class. The first test finds a class by
 * name or Class object, calls private static and instance methods, builds through a private
 * constructor and reads private fields, one declared on the superclass. The second test checks
 * five failure cases in turn: a missing class, an argument of the wrong type, a null for a
 * primitive parameter, a missing field and an exception thrown by the called method. Each must
 * surface as a ReflectException whose cause is a ReflectiveOperationException.
 */
package com.ss.union.game.sdk.common.util.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReflectTest {

    static class Base {
        private long total = 7;
    }

    static class Component extends Base {
        /**
         * Lazily created singleton, so both getInstance calls in the first test reach the object
         * whose last field bind filled in.
         */
        private static Component instance;
        private String last;

        private Component() {
        }

        private static Component getInstance() {
            if (instance == null) {
                instance = new Component();
            }
            return instance;
        }

        private String bind(Object context, long identity, String name, Runnable listener) {
            last = context + ":" + identity + ":" + name + ":" + (listener == null);
            return last;
        }

        private void fail() {
            throw new IllegalStateException("inside");
        }
    }

    @Test
    public void callsStaticAndPrivateMethodsWithBoxedAndNullArguments() {
        // 42L is boxed to Long yet must still match the primitive long parameter, while the two
        // nulls go to the String and Runnable parameters; the result string shows both were
        // received.
        String bound = Reflect.onClass(Component.class.getName()).call("getInstance")
                .call("bind", "ctx", 42L, null, null).get();
        assertEquals("ctx:42:null:true", bound);
        assertEquals("ctx:42:null:true", Reflect.onClass(Component.class).call("getInstance").field("last").get());
        // total is declared on Base, so this lookup has to reach the superclass's private field;
        // create() goes through the private no-argument constructor.
        assertEquals(7L, (long) Reflect.onClass(Component.class).create().field("total").<Long>get());
    }

    @Test
    public void missingPartsAndThrownErrorsBecomeReflectExceptions() {
        Reflect component = Reflect.onClass(Component.class).create();
        for (Runnable attempt : new Runnable[]{
                () -> Reflect.onClass("com.example.Absent"),
                () -> component.call("bind", "ctx", "not a long", "n", null),
                () -> component.call("bind", "ctx", null, "n", null),
                () -> component.field("absent"),
                () -> component.call("fail")}) {
            try {
                attempt.run();
                fail();
            } catch (ReflectException expected) {
                assertTrue(expected.getCause() instanceof ReflectiveOperationException);
            }
        }
    }
}

package com.ss.union.game.sdk.common.util.reflect;

/**
 * A class, constructor, method or field that can't be reached, or that threw.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(Throwable cause) {
        // For a method that threw, the cause is InvocationTargetException, with the method's own
        // exception inside it.
        super(cause);
    }
}

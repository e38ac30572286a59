/*
 * Wraps either a class or an object and reaches its constructor, methods and fields by reflection,
 * wrapping each result again so that calls chain. A Reflect built by onClass acts on statics and
 * passes null as the receiver. One built by on searches the object's runtime class. call and field
 * walk from that class up through its superclasses and make each member accessible before use. Any
 * reflective failure comes out as ReflectException, and get unwraps the value currently held.
 */
package com.ss.union.game.sdk.common.util.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls methods and reads fields by name: static ones on a wrapped class, instance ones on a wrapped
 * object, private ones included. Boxed arguments match primitive parameters and null matches any reference.
 */
public class Reflect {
    /**
     * The wrapped class when isClass is set, otherwise the target instance.
     */
    private final Object object;
    private final boolean isClass;

    private Reflect(Object object, boolean isClass) {
        this.object = object;
        this.isClass = isClass;
    }

    public static Reflect onClass(String className) {
        try {
            return onClass(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static Reflect onClass(Class<?> clazz) {
        return new Reflect(clazz, true);
    }

    public static Reflect on(Object object) {
        return new Reflect(object, false);
    }

    /**
     * The class searched for members: the wrapped class itself, or the runtime class of the
     * wrapped object.
     */
    private Class<?> type() {
        return isClass ? (Class<?>) object : object.getClass();
    }

    /**
     * A new instance of the wrapped class through its no-argument constructor.
     */
    public Reflect create() {
        try {
            Constructor<?> constructor = type().getDeclaredConstructor();
            constructor.setAccessible(true);
            // The new object is wrapped as an instance, so a following call or field acts on it
            // rather than on statics.
            return on(constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new ReflectException(e);
        }
    }

    public Reflect call(String name, Object... args) {
        // The first declared method whose name matches and whose parameters accept args wins,
        // searching the subclass first. Among several overloads that all fit, which one runs
        // therefore depends on getDeclaredMethods order.
        for (Class<?> type = type(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        // A void method gives a wrapped null; an exception thrown inside the
                        // method arrives as InvocationTargetException and is rethrown as
                        // ReflectException.
                        return on(method.invoke(isClass ? null : object, args));
                    } catch (ReflectiveOperationException e) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(type().getName() + "." + name));
    }

    public Reflect field(String name) {
        for (Class<?> type = type(); type != null; type = type.getSuperclass()) {
            try {
                // A field declared in a subclass shadows one of the same name higher up.
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return on(field.get(isClass ? null : object));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new ReflectException(e);
            }
        }
        throw new ReflectException(new NoSuchFieldException(type().getName() + "." + name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static boolean matches(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            Class<?> type = parameterTypes[i];
            // A null argument fits only reference parameters. Any other argument must be an
            // instance of the boxed parameter type, with no widening, so an Integer fits int but
            // not long.
            if (args[i] == null ? type.isPrimitive() : !box(type).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == char.class) {
            return Character.class;
        } else if (type == short.class) {
            return Short.class;
        }
        return type == byte.class ? Byte.class : Void.class;
    }
}

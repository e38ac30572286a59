package app.ad;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Reads the parts of generic types.
 */
public class GenericTypes {

    /**
     * The element type of a collection or array type; null for raw types and null.
     */
    public static Type itemType(Type type) {
        if (type instanceof Class) {
            // Null for a class that is not an array.
            return ((Class<?>) type).getComponentType();
        }
        if (type instanceof GenericArrayType) {
            return ((GenericArrayType) type).getGenericComponentType();
        }
        return typeArgument(type, 0);
    }

    /**
     * The index-th type argument of a parameterized type (a wildcard gives its upper bound), else null.
     */
    public static Type typeArgument(Type type, int index) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        // Throws ArrayIndexOutOfBoundsException when index is past the argument count. For
        // example, index 1 of Map<String, ? extends Number> gives Number.
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
        return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
    }

    public static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            // For example, List<String>[] gives List[].class, taken from an empty array of the raw
            // component.
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        // Type variables and wildcards fall back to Object.
        return Object.class;
    }
}
